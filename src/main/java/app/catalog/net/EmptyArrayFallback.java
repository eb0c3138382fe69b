/*
 * Rx Function that ignores its argument and always returns a new, empty JsonArray.
 */
package app.catalog.net;

import com.google.gson.JsonArray;
import io.reactivex.functions.Function;

public final class EmptyArrayFallback implements Function {
    public static final EmptyArrayFallback INSTANCE = new EmptyArrayFallback();

    @Override
    public final Object apply(Object o) {
        return new JsonArray();
    }
}
