/*
 * Stateless function that ignores its input and returns Kotlin's shared empty list, through a
 * single reused instance.
 */
package app.catalog.subscription;

import kotlin.collections.EmptyList;
import io.reactivex.functions.Function;

public final class EmptyOnErrorFunction<T, R> implements Function {
    public static final EmptyOnErrorFunction INSTANCE = new EmptyOnErrorFunction<>();

    @Override
    public Object apply(Object o) {
        return EmptyList.INSTANCE;
    }
}
