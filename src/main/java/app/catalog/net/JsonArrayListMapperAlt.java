/*
 * Maps a JSON element to an ArrayList with one JsonMappers.toAnalyticsProfile result per array
 * entry, kept in array order; it behaves like JsonArrayListMapper.
 */
package app.catalog.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;

import app.json.mapping.JsonMappers;
import io.reactivex.functions.Function;

public final class JsonArrayListMapperAlt implements Function {
    public static final JsonArrayListMapperAlt INSTANCE = new JsonArrayListMapperAlt();

    @Override
    public final Object apply(Object obj) {
        ArrayList arrayList = new ArrayList();
        JsonElement jsonElement2 = (JsonElement) obj;
        // A non-array element, e.g. an object or JSON null, yields an empty list, while a null
        // reference throws NullPointerException at isJsonArray.
        if (jsonElement2.isJsonArray()) {
            JsonArray asJsonArray = jsonElement2.getAsJsonArray();
            Iterator<JsonElement> it = asJsonArray.iterator();
            while (it.hasNext()) {
                arrayList.add(JsonMappers.toAnalyticsProfile(it.next()));
            }
        }
        return arrayList;
    }
}
