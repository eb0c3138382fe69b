/*
 * A stateless function that returns the "url" string of a JSON object; a missing url member makes
 * it throw.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class UrlExtractor2 implements Function {
    public static final UrlExtractor2 INSTANCE = new UrlExtractor2();

    @Override
    public final Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("url").getAsString();
    }
}
