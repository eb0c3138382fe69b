/*
 * BiFunction that returns its first argument, a list, unchanged and ignores the Boolean second
 * argument; INSTANCE is shared because the class has no state.
 */
package app.catalog2;

import java.util.List;
import io.reactivex.functions.BiFunction;

public final class ListPassThroughCombiner implements BiFunction {
    public static final ListPassThroughCombiner INSTANCE = new ListPassThroughCombiner();

    @Override // BiFunction
    public final Object apply(Object current, Object flagValue) {
        List list = (List) current;
        Boolean flag = (Boolean) flagValue;
        return list;
    }
}
