/*
 * Turns a profile feed JSON page into a Single of feed items for ProfileFeedProvider. A non-empty
 * FeedItems array stores the page Token and delegates to fetchArticles with new ProfileParams. An
 * empty array marks the provider loaded and yields only a DividerFeedItem. A missing or non-array
 * FeedItems gives an IOException error.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import app.feed.item.model.DividerFeedItem;

public final class FeedItemsMapper implements io.reactivex.functions.Function {

    public final ProfileFeedProvider feed;

    @Override
    public final Object apply(Object o) {
        ProfileFeedProvider feed = this.feed;
        JsonElement element = (JsonElement) o;
        JsonObject asJsonObject = element.getAsJsonObject();
        if (asJsonObject.has("FeedItems")) {
            JsonElement feedItems = asJsonObject.get("FeedItems");
            if (feedItems.isJsonArray()) {
                JsonArray asJsonArray = feedItems.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    feed.loaded = true;
                    ArrayList list = new ArrayList<>();
                    list.add(new DividerFeedItem());
                    return new io.reactivex.internal.operators.single.SingleJust<>(list);
                }
                // The token is stored before the articles are fetched. A response without a Token
                // key throws at this line instead of producing the IOException below.
                feed.pageToken = asJsonObject.get("Token").getAsString();
                return feed.fetchArticles(asJsonArray, new ProfileParams(feed));
            }
        }
        IOException error = new IOException("Something went wrong");
        return io.reactivex.Single.error(error);
    }

    public FeedItemsMapper(ProfileFeedProvider profileFeedProvider) {
        this.feed = profileFeedProvider;
    }
}
