/*
 * Maps a JSON element to a list that holds JsonMappers.toAnalyticsProfile of each array entry,
 * kept in array order.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;

import app.json.mapping.JsonMappers;
import io.reactivex.functions.Function;

public final class JsonArrayListMapper implements Function {
    public static final JsonArrayListMapper INSTANCE = new JsonArrayListMapper();

    @Override
    public final Object apply(Object obj) {
        ArrayList arrayList = new ArrayList();
        JsonElement jsonElement2 = (JsonElement) obj;
        // Anything other than an array, including JSON null or an object, gives an empty list
        // rather than an error.
        if (jsonElement2.isJsonArray()) {
            Iterator<JsonElement> it = jsonElement2.getAsJsonArray().iterator();
            while (it.hasNext()) {
                JsonElement next = it.next();
                arrayList.add(JsonMappers.toAnalyticsProfile(next));
            }
        }
        return arrayList;
    }
}
