package app.catalog.net;

import com.google.gson.JsonArray;

/**
 * Error handler that replaces any failure with an empty JSON array.
 */
public final class EmptyJsonArrayOnError implements s1.c.d0.h {
    public static final EmptyJsonArrayOnError INSTANCE = new EmptyJsonArrayOnError();

    @Override
    public final Object apply(Object obj) {
        // The error is ignored; every failure gives the same empty result.
        Throwable th = (Throwable) obj;
        return new JsonArray();
    }
}
