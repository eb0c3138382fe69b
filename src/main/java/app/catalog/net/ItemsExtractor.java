/*
 * A stateless function that returns the "items" member of a JSON object, or null when that member
 * is absent; non-object input throws.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class ItemsExtractor implements Function {
    public static final ItemsExtractor INSTANCE = new ItemsExtractor();

    @Override
    public final Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("items");
    }
}
