package app.catalog2;

import java.util.List;

public final class ListPassThroughCombiner implements s1.c.d0.c {
    public static final ListPassThroughCombiner INSTANCE = new ListPassThroughCombiner();

    /**
     * Drops the boolean and returns the list unchanged, so the flag only gates when a value is
     * emitted.
     */
    @Override // s1.c.d0.c
    public final Object a(Object current, Object flagValue) {
        List list = (List) current;
        Boolean flag = (Boolean) flagValue;
        return list;
    }
}
