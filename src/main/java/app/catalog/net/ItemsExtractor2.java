/*
 * Rx Function that returns the items member of a JSON object. It returns null when that key is
 * absent and throws for input that is not an object.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class ItemsExtractor2 implements Function {
    public static final ItemsExtractor2 INSTANCE = new ItemsExtractor2();

    @Override
    public final Object apply(Object o) {
        return ((JsonElement) o).getAsJsonObject().get("items");
    }
}
