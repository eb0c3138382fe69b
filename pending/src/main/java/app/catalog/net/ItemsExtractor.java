package app.catalog.net;

import com.google.gson.JsonElement;

/**
 * Returns the "items" member of a JSON object response.
 */
public final class ItemsExtractor implements s1.c.d0.h {
    public static final ItemsExtractor INSTANCE = new ItemsExtractor();

    @Override
    public final Object apply(Object obj) {
        // Returns null when "items" is missing; throws when the input is not an object.
        return ((JsonElement) obj).getAsJsonObject().get("items");
    }
}
