package app.catalog.net;

import c1.v.c.k;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * Maps a JSON array of objects to their "CID" strings, keeping the order.
 */
public final class CidListMapper<T, R> implements s1.c.d0.h {
    public static final CidListMapper INSTANCE = new CidListMapper<>();

    @Override // s1.c.d0.h
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        k.e(jsonElement, "result");
        // Anything other than an array gives the shared empty list instead of an error.
        if (jsonElement.isJsonArray()) {
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            k.d(asJsonArray, "result.asJsonArray");
            // Pre-sizes the list from the array; 10 is the fallback capacity.
            ArrayList arrayList2 = new ArrayList(s1.c.g0.a.E(asJsonArray, 10));
            for (JsonElement jsonElement2 : asJsonArray) {
                k.d(jsonElement2, "it");
                // Each entry has to be an object with a "CID" field, otherwise the mapping throws.
                JsonElement jsonElement3 = jsonElement2.getAsJsonObject().get("CID");
                k.d(jsonElement3, "it.asJsonObject.get(\"CID\")");
                arrayList2.add(jsonElement3.getAsString());
            }
            return arrayList2;
        }
        return c1.q.q.a_4;
    }
}
