/*
 * Shared stateless mapper that returns the "id" property of a JSON object reply as a string. A
 * missing "id" makes get return null and the call throw.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class IdExtractor implements Function {
    public static final IdExtractor INSTANCE = new IdExtractor();

    @Override
    public final Object apply(Object result) {
        return ((JsonElement) result).getAsJsonObject().get("id").getAsString();
    }
}
