/*
 * Maps one JSON page to a Single of feed items for CategoriesFeed and updates the feed's paging
 * state. A JSON null or an empty items array marks the feed loaded. A non-empty array advances
 * pageOffset and delegates to fetchArticles with the feed's params. A body without an items array
 * marks the feed loaded and fails with an IOException.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.feed.item.model.DividerFeedItem;
import app.feed.item.model.FeedItem;

public final class FeedResponseMapper implements io.reactivex.functions.Function {

    public final CategoriesFeed feed;

    @Override
    public final Object apply(Object o) {
        CategoriesFeed feed = this.feed;
        JsonElement element = (JsonElement) o;
        io.reactivex.Single source;
        // A JSON null body ends the feed with an empty list and adds no divider.
        if (element.isJsonNull()) {
            feed.loaded = true;
            ArrayList list = new ArrayList<>();
            source = new io.reactivex.internal.operators.single.SingleJust<>(list);
        } else {
            JsonObject asJsonObject = element.getAsJsonObject();
            if (asJsonObject.has("items") && asJsonObject.get("items").isJsonArray()) {
                JsonArray asJsonArray = asJsonObject.get("items").getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    feed.loaded = true;
                    ArrayList list = new ArrayList<>();
                    // The items already held by the feed are checked, so an empty page that
                    // follows a closing divider yields an empty list.
                    List<FeedItem> current = feed.items;
                    // The end marker is appended only once
                    if (current.isEmpty() || !(current.get(current.size() - 1) instanceof DividerFeedItem)) {
                        list.add(new DividerFeedItem());
                    }
                    source = new io.reactivex.internal.operators.single.SingleJust<>(list);
                } else {
                    int offset = feed.pageOffset;
                    // pageOffset grows by the page size before fetching; for example, offset 20
                    // with 15 items becomes 35.
                    feed.pageOffset = asJsonArray.size() + offset;
                    source = feed.fetchArticles(asJsonArray, feed.createParams());
                }
            } else {
                feed.loaded = true;
                IOException error = new IOException("Something went wrong");
                source = io.reactivex.Single.error(error);
            }
        }
        return source;
    }

    public FeedResponseMapper(CategoriesFeed feed) {
        this.feed = feed;
    }
}
