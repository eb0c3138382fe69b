/*
 * Returns the "items" array of a combined home feed object, such as the one HomeFeedCacheLoader
 * builds, and sets the provider's hasMore to true. RelatedStoriesMapper runs it when its Single is
 * subscribed.
 */
package app.articles.parse;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

public final class ItemsExtractor implements Callable {
    public final TopNewsFeedProvider state;
    public final JsonElement element;

    public ItemsExtractor(TopNewsFeedProvider topNewsFeedProvider, JsonElement jsonElement) {
        this.state = topNewsFeedProvider;
        this.element = jsonElement;
    }

    @Override
    public final Object call() {
        TopNewsFeedProvider topNewsFeedProvider = this.state;
        JsonElement jsonElement = this.element;
        // hasMore is set before the lookup, so it stays true even if "items" is missing and the
        // lookup throws.
        topNewsFeedProvider.hasMore = true;
        return jsonElement.getAsJsonObject().get("items").getAsJsonArray();
    }
}
