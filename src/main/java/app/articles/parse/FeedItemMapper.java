/*
 * Flat-map step for CategoriesFeed. When the feed has a highlightQuery, it passes that query to
 * the article of every matching item, then wraps the same list, changed in place, in a Single.
 */
package app.articles.parse;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;

import java.util.List;
import java.util.Objects;

public final class FeedItemMapper implements io.reactivex.functions.Function {

    public final CategoriesFeed feed;

    @Override
    public final Object apply(Object o) {
        CategoriesFeed feed = this.feed;
        List list = (List) o;
        if (feed.highlightQuery != null) {
            for (FeedItem item : (List<FeedItem>) list) {
                // Type 2 is an article item
                if (item.getViewType() == 2) {
                    ((ArticleFeedItem) item).article.setHighlightQuery(feed.highlightQuery);
                }
            }
        }
        // A null list fails here with "item is null", unless the highlight loop above has already
        // failed on it.
        Objects.requireNonNull(list, "item is null");
        return new io.reactivex.internal.operators.single.SingleJust<>(list);
    }

    public FeedItemMapper(CategoriesFeed feed) {
        this.feed = feed;
    }
}
