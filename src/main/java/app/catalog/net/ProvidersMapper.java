/*
 * Turns a JSON array of external-system objects into a map keyed by each object's provider field,
 * deserializing every element with Gson.
 */
package app.catalog.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import app.auth.ExternalSystem;

import io.reactivex.functions.Function;

public final class ProvidersMapper implements Function<JsonElement, Map<String, ExternalSystem>> {
    public static final ProvidersMapper INSTANCE = new ProvidersMapper();

    @Override
    public final Map<String, ExternalSystem> apply(JsonElement obj) {
        JsonElement jsonElement = (JsonElement) obj;
        HashMap hashMap = new HashMap();
        // The input must be a JSON array, or getAsJsonArray throws IllegalStateException. An empty
        // array yields an empty map.
        for (JsonElement jsonElement2 : jsonElement.getAsJsonArray()) {
            ExternalSystem externalSystem = (ExternalSystem) new Gson().fromJson(jsonElement2.toString(), ExternalSystem.class);
            // When two elements share a provider, the later one replaces the earlier.
            hashMap.put(externalSystem.provider, externalSystem);
        }
        return hashMap;
    }
}
