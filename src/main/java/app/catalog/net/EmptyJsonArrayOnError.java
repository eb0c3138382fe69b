/*
 * An error-recovery function that ignores the throwable and returns a new empty JSON array, so the
 * failure reaches downstream as an empty result.
 */
package app.catalog.net;

import com.google.gson.JsonArray;
import io.reactivex.functions.Function;

public final class EmptyJsonArrayOnError implements Function {
    public static final EmptyJsonArrayOnError INSTANCE = new EmptyJsonArrayOnError();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return new JsonArray();
    }
}
