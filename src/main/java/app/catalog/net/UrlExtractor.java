/*
 * Returns the url member of a JSON object as a string; a missing url makes get return null, and
 * the call then throws NullPointerException.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class UrlExtractor implements Function {
    public static final UrlExtractor INSTANCE = new UrlExtractor();

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement2 = (JsonElement) obj;
        return jsonElement2.getAsJsonObject().get("url").getAsString();
    }
}
