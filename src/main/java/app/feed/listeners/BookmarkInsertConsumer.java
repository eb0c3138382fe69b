/*
 * Keeps the bookmarks list in step with the collection on screen when an article's bookmark event
 * arrives. Each event scrolls the list to the top. The article is then either inserted at the head
 * of both the provider's saved articles and the adapter's rows, or removed by display title when
 * it no longer belongs to the filtered collection. The empty state is refreshed at the end in both
 * cases.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.NonRefreshingCollectionFeed;
import app.bookmarks.collections.HomeFeedAdapter;
import app.feed.item.model.ArticleFeedItem;
import app.issue.layout.Article;
import app.subscription.events.ItemHolder;
import app.toc.items.ArticleCardItem;
import app.toc.items.ListItem;
import app.di.AppContainer;

import io.reactivex.functions.Consumer;

public final class BookmarkInsertConsumer implements Consumer<ItemHolder> {

    public final BookmarksView bookmarksView;

    @Override
    public final void accept(ItemHolder itemHolder) {
        BookmarksView bookmarks = this.bookmarksView;
        bookmarks.recyclerView.scrollToPosition(0);
        // The adapter's feed source must be a NonRefreshingCollectionFeed or the cast throws
        // ClassCastException; the article's collection ids are checked against that feed's
        // collection.
        if (bookmarks.matchesFilter(((NonRefreshingCollectionFeed) bookmarks.flowAdapter.feedSource).collection, itemHolder.item.articleIds)) {
            HomeFeedAdapter adapter = bookmarks.flowAdapter;
            Article article = itemHolder.item;
            if (article != null) {
                AbstractFeedProvider feedProvider = adapter.feedSource;
                // Only insert articles that are not yet in the feed
                boolean added = true;
                // Display title serves as identity here and in removeItem, so two articles sharing
                // a title count as one and the second is not inserted.
                for (Article existing : feedProvider.savedArticles) {
                    if (existing.getDisplayTitle().equals(article.getDisplayTitle())) {
                        added = false;
                        break;
                    }
                }
                if (added) {
                    // Saved articles and adapter rows both grow at index 0 so they stay aligned,
                    // and notifyItemInserted(0) tells the list about the new top row.
                    feedProvider.savedArticles.add(0, article);
                    if (AppContainer.getInstance().getSessionManager().oemBuildParams.getCardLayoutEnabled()) {
                        adapter.items.add(0, new ArticleCardItem(new ArticleFeedItem(article)));
                    } else {
                        adapter.items.add(0, new ListItem(new ArticleFeedItem(article)));
                    }
                    adapter.notifyItemInserted(0);
                }
            }
        } else {
            bookmarks.flowAdapter.removeItem(itemHolder.item.getDisplayTitle());
        }
        bookmarks.updateEmptyState();
    }

    public BookmarkInsertConsumer(BookmarksView bookmarksView) {
        this.bookmarksView = bookmarksView;
    }
}
