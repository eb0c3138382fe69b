/*
 * Stateless BiFunction that returns its first list and ignores the second, so a zip that uses it
 * keeps only the first source's value.
 */
package app.catalog2;

import java.util.List;
import io.reactivex.functions.BiFunction;

public final class ListCombiner implements BiFunction {
    public static final ListCombiner INSTANCE = new ListCombiner();

    public ListCombiner() {
    }

    @Override
    public final Object apply(Object o, Object o1) {
        List t1 = (List) o;
        List t2 = (List) o1;
        return t1;
    }
}
