/*
 * Shared RxJava mapper that reads the string ImageId field from a JSON object element.
 */
package app.catalog.net;

import com.google.gson.JsonElement;


import io.reactivex.functions.Function;

public final class ImageIdExtractor implements Function {
    public static final ImageIdExtractor INSTANCE = new ImageIdExtractor();

    @Override
    public final Object apply(Object input) {
        // A missing ImageId makes get return null, which throws NullPointerException.
        return ((JsonElement) input).getAsJsonObject().get("ImageId").getAsString();
    }
}
