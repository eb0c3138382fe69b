package app.catalog.net;

import c1.v.c.k;

import java.util.List;

/**
 * Emits each list element as a separate Observable item.
 */
public final class ListToObservable<T, R> implements s1.c.d0.h {
    public static final ListToObservable INSTANCE = new ListToObservable<>();

    @Override
    public Object apply(Object o) {
        List list2 = (List) o;
        k.e(list2, "it");
        return new s1.c.e0.e.e.r<>(list2);
    }
}
