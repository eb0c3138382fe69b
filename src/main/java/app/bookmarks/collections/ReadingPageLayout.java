/*
 * Builds a HomeFeedAdapter from unchanged constructor arguments and discards notifications that
 * the item list changed.
 */
package app.bookmarks.collections;

import app.articles.parse.AbstractFeedProvider;
import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.listeners.IssueListCallbacks;
import app.toc.items.ListItem;

import java.util.List;

public class ReadingPageLayout extends HomeFeedAdapter {

    public ReadingPageLayout(AbstractFeedProvider provider,
                             IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader,
                             PageSelector pageSelector, ArticleHtmlController.ViewMode mode,
                             boolean allowLocalization, Runnable runnable) {
        super(provider, listener, imageLoader, pageSelector, mode, allowLocalization, runnable);
    }

    /**
     * An empty override that does not call super, so item lists reported through this method reach
     * none of the base class's own handling.
     */
    @Override
    public void onItemsChanged(List<ListItem> homeFeedItems) {
        // do nothing
    }
}
