/*
 * JSON null becomes an empty ProviderIdentity from its no-argument constructor. Any other element
 * is parsed by a fresh Gson, so a mismatched shape fails with Gson's exception.
 */
package app.catalog.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

/**
 * Maps a JSON response to ProviderIdentity, accepting a JSON null body.
 */
public final class NullableJsonMapper2 implements Function {
    public static final NullableJsonMapper2 INSTANCE = new NullableJsonMapper2();

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return jsonElement.isJsonNull() ? new ProviderIdentity() : (ProviderIdentity) new Gson().fromJson(jsonElement, ProviderIdentity.class);
    }
}
