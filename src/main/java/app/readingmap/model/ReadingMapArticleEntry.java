package app.readingmap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The articles seen on one screen of a list: for each, the read part of its text and the share of
 * the screen it took.
 */
public final class ReadingMapArticleEntry {
    public final JsonArray items = new JsonArray();

    public ReadingMapArticleEntry() {
    }

    public void addItem(String articleId, float from, float to, float screenRatio, boolean expanded,
                        String summary, String credit, JsonElement data) {
        JsonObject item = new JsonObject();
        item.addProperty("articleId", articleId);
        item.addProperty("from", from);
        item.addProperty("to", to);
        item.addProperty("screenRatio", screenRatio);
        item.addProperty("expanded", expanded);
        item.addProperty("summary", summary);
        item.addProperty("credit", credit);
        if (data != null) {
            item.add("data", data);
        }
        this.items.add(item);
    }

    public boolean isEmpty() {
        return this.items.size() == 0;
    }
}
