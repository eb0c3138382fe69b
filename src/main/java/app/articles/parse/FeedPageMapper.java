/*
 * Turns one bookmarks API response into feed items for its BookmarksFeed and updates that feed's
 * state. It copies a non-null Meta.LastToken into the feed's token for the next request. When the
 * Items array is empty it marks the feed loaded and returns a divider. Otherwise it loads the
 * articles with the feed's params and passes them through BlockFilter. A response without an array
 * under "Items" becomes an IOException error.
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

import io.reactivex.Observable;

public final class FeedPageMapper<T, R> implements io.reactivex.functions.Function<JsonElement, Observable<List<FeedItem>>> {
    public final BookmarksFeed mapper;

    public FeedPageMapper(BookmarksFeed mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Observable<List<FeedItem>> apply(JsonElement jsonElement) {
        JsonObject it = jsonElement.getAsJsonObject();
        if (it.has("Items")) {
            JsonElement jsonObject = it.get("Meta");
            JsonObject metaJson = jsonObject.getAsJsonObject();
            if (metaJson.has("LastToken")) {
                JsonElement jsonObject2 = metaJson.get("LastToken");
                // A JSON-null LastToken keeps the token the feed already holds.
                if (!jsonObject2.isJsonNull()) {
                    BookmarksFeed bookmarksFeed = this.mapper;
                    JsonElement jsonElement2 = metaJson.get("LastToken");
                    String asString = jsonElement2.getAsString();
                    bookmarksFeed.token = asString;
                }
            }
            JsonElement items = it.get("Items");
            if (items.isJsonArray()) {
                JsonArray itemsJson = items.getAsJsonArray();
                // An empty page ends paging, since loaded makes isExhausted true, and a divider is
                // emitted because canLoadMore is true.
                if (itemsJson.size() == 0) {
                    this.mapper.loaded = true;
                    ArrayList<FeedItem> arrayList = new ArrayList<>();
                    if (this.mapper.canLoadMore()) {
                        arrayList.add(new DividerFeedItem());
                    }
                    return Observable.just(arrayList);
                }
                BookmarksFeed bookmarksFeed2 = this.mapper;
                return bookmarksFeed2.fetchArticles(itemsJson, bookmarksFeed2.createParams())
                    .map(new BlockFilter<>(this))
                    .toObservable();
            }
        }
        // Reached when "Items" is missing or is not an array.
        return Observable.error(new IOException("Something went wrong"));
    }
}
