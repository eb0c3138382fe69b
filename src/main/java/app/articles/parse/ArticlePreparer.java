/*
 * For each article item in the given list whose article has no cover page, asks the provider's
 * feed cache to pick a page, stores it on the article and preloads that page's image through
 * Glide. The articles are changed in place on the items list, and the separately supplied result
 * list is returned untouched.
 */
package app.articles.parse;

import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.di.AppContainer;
import app.view.util.AppUtils;

import java.util.List;
import java.util.concurrent.Callable;

public final class ArticlePreparer implements Callable {
    public final TopNewsFeedProvider state;
    public final List items;
    public final List result;

    public ArticlePreparer(TopNewsFeedProvider topNewsFeedProvider, List list, List list2) {
        this.state = topNewsFeedProvider;
        this.items = list;
        this.result = list2;
    }

    @Override
    public final Object call() {
        TopNewsFeedProvider topNewsFeedProvider = this.state;
        List list = this.items;
        List list2 = this.result;
        for (FeedItem feedItem : (List<FeedItem>) list) {
            if (feedItem instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) feedItem).article;
                // Only articles without a cover page are filled, so a page set earlier is kept and
                // a second run over the same items loads nothing new.
                if (article.coverPage == null) {
                    PageInfo pageInfo = topNewsFeedProvider.feedCache.selectPage(article);
                    // When the cache has no page to offer, the article stays without a cover and
                    // no image is preloaded.
                    if (pageInfo != null) {
                        article.coverPage = pageInfo;
                        // The preload only warms Glide's cache for the page URL, so later displays
                        // of the cover can be served without a fresh download.
                        com.bumptech.glide.Glide.with(AppContainer.getInstance().appContext).load(AppUtils.createPageUrl(pageInfo, 0, false)).preload();
                    }
                }
            }
        }
        // The result is list2, not the walked list, so callers get whatever list they passed in as
        // the result.
        return list2;
    }
}
