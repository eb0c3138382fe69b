/*
 * Turns a combined home feed object into feed items. Its "items" array goes through ItemsExtractor
 * and FeedSectionMapper, and RelatedArticlesMapper then receives those items together with the
 * "relatedStories" array. Each call uses a fresh FeedItemParser and the given direction.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.feed.item.model.FeedItemParser;

public final class RelatedStoriesMapper implements io.reactivex.functions.Function {
    public final TopNewsFeedProvider provider;
    public final int direction;

    public RelatedStoriesMapper(TopNewsFeedProvider topNewsFeedProvider, int i) {
        this.provider = topNewsFeedProvider;
        this.direction = i;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeedProvider topNewsFeedProvider = this.provider;
        int i = this.direction;
        JsonElement jsonElement = (JsonElement) obj;
        ItemsExtractor itemsExtractor = new ItemsExtractor(topNewsFeedProvider, jsonElement);
        io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(itemsExtractor);
        // relatedStories is read when apply runs, before the Single is subscribed, so a missing or
        // non-array value throws here rather than as a stream error.
        JsonArray relatedStories = jsonElement.getAsJsonObject().get("relatedStories").getAsJsonArray();
        FeedItemParser feedItemParser = new FeedItemParser();
        return single.map(new FeedSectionMapper(topNewsFeedProvider, i, feedItemParser)).map(new RelatedArticlesMapper(topNewsFeedProvider, relatedStories)).toObservable();
    }
}
