/*
 * Fills in missing cover pages before a list is emitted. It walks the stored items, and for each
 * ArticleFeedItem whose article has no coverPage it asks the CategoriesFeed's layoutManager for a
 * PageInfo. When one is found, it stores it on the article and starts a Glide preload of its
 * thumbnail.
 */
package app.articles.parse;

import app.di.AppContainer;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.view.util.AppUtils;

import java.util.List;
import java.util.concurrent.Callable;

public final class FeedPrefetchTask implements Callable {

    public final CategoriesFeed feed;
    public final List items;
    public final List result;

    @Override
    public final Object call() {
        CategoriesFeed feed = this.feed;
        List items = this.items;
        List result = this.result;
        // Resolves missing page info and preloads the page thumbnail
        for (FeedItem item : (List<FeedItem>) items) {
            if (item instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) item).article;
                if (article.coverPage == null) {
                    PageInfo pageInfo = feed.layoutManager.selectPage(article);
                    // When no page is found, the article keeps a null coverPage and no image is
                    // requested.
                    if (pageInfo != null) {
                        article.coverPage = pageInfo;
                        // preload only fills Glide's cache; it does not bind the image to any
                        // view.
                        com.bumptech.glide.Glide.with(AppContainer.getInstance().appContext).load(AppUtils.getThumbnailUrl(pageInfo, 0, false)).preload();
                    }
                }
            }
        }
        // Only items is scanned; result is handed back as given, so the emitted list is the one
        // the mapper passed in.
        return result;
    }

    public FeedPrefetchTask(CategoriesFeed feed, List items, List result) {
        this.feed = feed;
        this.items = items;
        this.result = result;
    }
}
