package app.catalog.search;

import c1.i;
import c1.v.c.k;

import java.util.List;

/**
 * Stateless combiner that pairs two lists into one pair, first list first; use the shared
 * instance.
 */
public final class ListPairCombiner<T1, T2, R> implements s1.c.d0.c {
    public static final ListPairCombiner instance = new ListPairCombiner<>();

    @Override // s1.c.d0.c
    public Object a(Object obj, Object obj2) {
        // Both lists must be non-null.
        k.e((List) obj, "supplements");
        k.e((List) obj2, "regional");
        return new i((List) obj, (List) obj2);
    }
}
