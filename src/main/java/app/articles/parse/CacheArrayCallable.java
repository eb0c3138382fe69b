/*
 * Deferred step that passes a fetched article array to the feed's notifyProgress with arguments 1
 * and 0, then returns the same array unchanged so it can flow down a chain.
 */
package app.articles.parse;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheArrayCallable implements Callable {
    public final JsonArray articles;
    public final AbstractFeedProvider feed;

    public CacheArrayCallable(AbstractFeedProvider feedProvider2, JsonArray jsonArray) {
        this.feed = feedProvider2;
        this.articles = jsonArray;
    }

    @Override
    public final Object call() {
        AbstractFeedProvider feedProvider2 = this.feed;
        JsonArray jsonArray = this.articles;
        feedProvider2.notifyProgress(jsonArray, 1, 0);
        return jsonArray;
    }
}
