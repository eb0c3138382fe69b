package app.catalog2;

import java.util.List;

/**
 * Keeps the first list and drops the second; it is used only to wait for both.
 */
public final class ListCombiner implements s1.c.d0.c {
    public static final ListCombiner INSTANCE = new ListCombiner();

    public ListCombiner() {
    }

    @Override
    public final Object a(Object o, Object o1) {
        List t1 = (List) o;
        List t2 = (List) o1;
        return t1;
    }
}
