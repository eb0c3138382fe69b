/*
 * Shared RxJava mapper that reads the string Key field from a JSON object element; a non-object
 * input throws IllegalStateException.
 */
package app.catalog.net;

import com.google.gson.JsonElement;


import io.reactivex.functions.Function;

public final class KeyExtractor implements Function {
    public static final KeyExtractor INSTANCE = new KeyExtractor();

    @Override
    public final Object apply(Object input) {
        return ((JsonElement) input).getAsJsonObject().get("Key").getAsString();
    }
}
