/*
 * A stateless mapper that turns a JSON array of objects into the list of their "CID" strings, in
 * array order. Any non-array input, such as an object or JSON null, yields an empty list.
 */
package app.catalog.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import java.util.Objects;

public final class CidListMapper<T, R> implements Function {
    public static final CidListMapper INSTANCE = new CidListMapper<>();

    @Override // Function
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(jsonElement, "result");
        if (jsonElement.isJsonArray()) {
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            Objects.requireNonNull(asJsonArray, "result.asJsonArray");
            // The initial capacity comes from collectionSizeOrDefault with 10 as the fallback;
            // capacity affects only allocation, not the contents.
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(asJsonArray, 10));
            for (JsonElement jsonElement2 : asJsonArray) {
                Objects.requireNonNull(jsonElement2, "it");
                // Every element must be an object with a CID field; an element that is not an
                // object, or has no CID, throws and fails the whole mapping.
                JsonElement jsonElement3 = jsonElement2.getAsJsonObject().get("CID");
                Objects.requireNonNull(jsonElement3, "it.asJsonObject.get(\"CID\")");
                arrayList2.add(jsonElement3.getAsString());
            }
            return arrayList2;
        }
        return CollectionsKt.emptyList();
    }
}
