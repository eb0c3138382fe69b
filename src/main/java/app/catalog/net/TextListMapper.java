/*
 * Turns a JSON array of strings into an ArrayList of StringHolder. A null element gives an empty
 * list. A non-array element, or an entry that is not a primitive, makes the getAs call throw.
 */
package app.catalog.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import io.reactivex.functions.Function;

public class TextListMapper implements Function {
    @Override
    public Object apply(Object o) throws Exception {
        JsonElement element = (JsonElement) o;
        ArrayList<StringHolder> items = new ArrayList<>();
        if (element != null) {
            JsonArray array = element.getAsJsonArray();
            if (array != null) {
                items = new ArrayList<>(array.size());
                for (int i = 0; i < array.size(); i++) {
                    items.add(new StringHolder(array.get(i).getAsString()));
                }
            }
        }
        return items;
    }
}
