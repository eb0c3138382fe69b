/*
 * Maps one latest-news JSON response for BookmarksFeedProvider to an Observable of feed items. It
 * first copies meta.lastToken into the provider's token when that value is present and not null. A
 * null or empty items value then gives the provider's empty feed, which marks it loaded. An items
 * array goes to fetchArticles with the provider's params. Anything else, including a response
 * without items, becomes an IOException error.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;


public final class LatestNewsMapper<T, R> implements io.reactivex.functions.Function {

    public final BookmarksFeedProvider source;

    public LatestNewsMapper(BookmarksFeedProvider feed) {
        this.source = feed;
    }

    @Override
    public Object apply(Object jsonObject) {

        JsonElement jsonElement = (JsonElement) jsonObject;

        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("items")) {
            // A response that has items but no meta throws here, because meta is read without a
            // has check.
            JsonElement metaElement = asJsonObject.get("meta");

            JsonObject meta = metaElement.getAsJsonObject();

            if (meta.has("lastToken")) {
                JsonElement jsonElement2 = meta.get("lastToken");
                if (!jsonElement2.isJsonNull()) {
                    BookmarksFeedProvider bookmarksFeedProvider = this.source;
                    JsonElement jsonElement3 = meta.get("lastToken");
                    String asString = jsonElement3.getAsString();
                    // The token is updated before items is inspected, so it changes even when this
                    // page ends the feed.
                    bookmarksFeedProvider.token = asString;
                }
            }

            JsonElement items = asJsonObject.get("items");

            if (items.isJsonNull()) {
                return BookmarksFeedProvider.emptyFeed(this.source);
            }
            if (items.isJsonArray()) {
                JsonArray jsonElements = items.getAsJsonArray();

                boolean empty = jsonElements.size() == 0;
                if (empty) {
                    return BookmarksFeedProvider.emptyFeed(this.source);
                }

                AbstractFeedProvider feed = this.source;

                // fetchArticles yields a Single, which is converted so that flatMapObservable in
                // the provider can use it.
                return feed.fetchArticles(jsonElements, feed.createParams()).toObservable();
            }
        }
        IOException iOException = new IOException("Something went wrong");
        return io.reactivex.Observable.error(iOException);
    }
}
