/*
 * Records the articles of a page in the feed's savedArticles. Each ArticleFeedItem's article is
 * collected in list order, then the batch is appended at the end when append is true or inserted
 * at the front otherwise, keeping its order.
 */
package app.articles.parse;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FeedItemCollector implements Function {
    public final boolean append;
    public final AbstractFeedProvider feed;

    public FeedItemCollector(AbstractFeedProvider feedProvider2, boolean z) {
        this.feed = feedProvider2;
        this.append = z;
    }

    @Override
    public final Object apply(Object obj) {
        AbstractFeedProvider feedProvider2 = this.feed;
        boolean z = this.append;
        List<FeedItem> list = (List<FeedItem>) obj;
        Objects.requireNonNull(feedProvider2);
        // Other item types are skipped, and the input list is returned unchanged for the next
        // stage.
        ArrayList arrayList = new ArrayList();
        for (FeedItem feedItem : list) {
            if (feedItem instanceof ArticleFeedItem) {
                arrayList.add(((ArticleFeedItem) feedItem).article);
            }
        }
        if (z) {
            feedProvider2.savedArticles.addAll(arrayList);
        } else {
            feedProvider2.savedArticles.addAll(0, arrayList);
        }
        return list;
    }
}
