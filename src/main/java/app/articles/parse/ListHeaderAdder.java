/*
 * Runs after a page of similar articles is fetched and, only for the first page, puts the feed's
 * source article at the top of the list as a two-column item with rank 101.
 */
package app.articles.parse;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

public final class ListHeaderAdder implements Consumer {
    public final SimilarArticlesFeed pager;
    public final boolean refresh;

    public ListHeaderAdder(SimilarArticlesFeed similarArticlesFeed, boolean z) {
        this.pager = similarArticlesFeed;
        this.refresh = z;
    }

    @Override
    public final void accept(Object obj) {
        SimilarArticlesFeed similarArticlesFeed = this.pager;
        boolean z = this.refresh;
        List<FeedItem> list = (List) obj;
        Objects.requireNonNull(similarArticlesFeed);
        if (z) {
            Article article = similarArticlesFeed.item;
            // The source article's sub-articles and feed items are cleared and its priority set to
            // 0 before it becomes the header, which changes the shared Article object in place.
            if (article.subArticles != null) {
                article.subArticles.clear();
            }
            if (article.feedItems != null) {
                article.feedItems.clear();
            }
            article.priority = 0;
            ArticleFeedItem articleFeedItem = new ArticleFeedItem(article);
            articleFeedItem.spanCount = 2;
            articleFeedItem.rank = 101;
            list.add(0, articleFeedItem);
        }
    }
}
