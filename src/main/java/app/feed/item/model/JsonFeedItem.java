/*
 * Keeps a feed block as pretty-printed JSON text, with view type Integer.MAX_VALUE, no token and
 * an identity-hash id. The parser produces it for type 18 blocks that lack a data object.
 */
package app.feed.item.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class JsonFeedItem implements FeedItem {
    public final String json;

    public JsonFeedItem(JsonElement jsonElement) {
        // The JSON is rendered once at construction; the element itself is not kept.
        this.json = new GsonBuilder().setPrettyPrinting().create().toJson(jsonElement);
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }
}
