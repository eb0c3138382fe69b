/*
 * Handles a change to a bookmark's collection membership. It looks for the bookmark among the
 * provider's feed items, matching the page set id against an article's display title or a
 * section's bookmark id. A known item is dropped if it no longer matches the collection on screen,
 * and the empty state is refreshed. An unknown one makes the whole feed reload through resetFeed.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

import app.articles.parse.AbstractFeedProvider;
import app.articles.parse.NonRefreshingCollectionFeed;
import app.bookmarks.collections.HomeFeedAdapter;
import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.feed.item.model.SectionItem;
import app.feed.selection.PageSetCollections;

import io.reactivex.functions.Consumer;

public final class BookmarkUpdateConsumer implements Consumer<PageSetCollections> {

    public final BookmarksView bookmarksView;

    @Override
    public final void accept(PageSetCollections pageSetCollections) {
        BookmarksView bookmarks = bookmarksView;
        bookmarks.recyclerView.scrollToPosition(0);
        HomeFeedAdapter adapter = bookmarks.flowAdapter;
        String itemId = pageSetCollections.pageSet.id;
        AbstractFeedProvider feedProvider = adapter.feedSource;
        boolean found = false;
        for (int i = 0; i < feedProvider.items.size(); i++) {
            FeedItem feedItem = feedProvider.items.get(i);
            // && binds tighter than ||, so the test reads as (article whose title equals the id)
            // or (section whose bookmarkId equals the id).
            if (feedItem instanceof ArticleFeedItem && itemId.equals(((ArticleFeedItem) feedItem).article.getDisplayTitle())
                    || feedItem instanceof SectionItem && ((SectionItem) feedItem).userInfo.bookmarkId.equals(itemId)) {
                found = true;
                break;
            }
        }
        if (found) {
            if (!bookmarks.matchesFilter(((NonRefreshingCollectionFeed) bookmarks.flowAdapter.feedSource).collection, pageSetCollections.collectionIds)) {
                bookmarks.flowAdapter.removeItem(pageSetCollections.pageSet.id);
            }
            bookmarks.updateEmptyState();
            return;
        }
        bookmarks.flowAdapter.resetFeed();
    }

    public BookmarkUpdateConsumer(BookmarksView bookmarksView) {
        this.bookmarksView = bookmarksView;
    }
}
