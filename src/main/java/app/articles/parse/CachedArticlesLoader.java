/*
 * Builds SearchFeed items from the articles that the API client's findArticles returns for the
 * feed's searchParams. It sets hasMore on the feed before the lookup.
 */
package app.articles.parse;

import app.di.AppContainer;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.DividerFeedItem;
import app.feed.item.model.SpinnerFeedItem;
import app.issue.layout.Article;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CachedArticlesLoader implements Callable {

    public final SearchFeed feed;

    public CachedArticlesLoader(SearchFeed feed) {
        this.feed = feed;
    }

    @Override
    public final Object call() {
        SearchFeed feed = this.feed;
        feed.hasMore = true;
        List<Article> list = AppContainer.getInstance().getApiClient().findArticles(feed.searchParams);
        ArrayList<Article> articles = (ArrayList) list;
        ArrayList items = new ArrayList<>(articles.size());
        // An empty result yields a single SpinnerFeedItem. Otherwise there is one ArticleFeedItem
        // per article followed by a DividerFeedItem; for example, three articles give four items.
        if (articles.isEmpty()) {
            items.add(new SpinnerFeedItem());
        } else {
            for (Article article : articles) {
                items.add(new ArticleFeedItem(article));
            }
            items.add(new DividerFeedItem());
        }
        return items;
    }
}
