/*
 * Wraps a cache write for TopNewsFeedProvider as a Callable for Single.fromCallable: call() saves
 * the article array at its position with a final argument of 0, then returns that same array.
 */
package app.articles.parse;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class ArticleCacheTask implements Callable<JsonArray> {
    public final JsonArray articles;
    public final TopNewsFeedProvider owner;
    public final int position;

    public ArticleCacheTask(TopNewsFeedProvider owner, JsonArray jsonArray, int position) {
        this.owner = owner;
        this.articles = jsonArray;
        this.position = position;
    }

    @Override
    public final JsonArray call() throws Exception {
        this.owner.saveToCache(this.articles, this.position, 0);
        return this.articles;
    }
}
