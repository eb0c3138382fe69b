/*
 * RxJava consumer that removes a bookmarked entry, keyed by the emitted item's title, from the
 * bookmarks adapter.
 */
package app.feed.listeners;

import app.subscription.events.TitledItem;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

public final class BookmarksRefresher implements io.reactivex.functions.Consumer {
    public final BookmarksView bookmarksView;

    @Override
    public final void accept(Object obj) {
        BookmarksView bookmarksView = this.bookmarksView;
        bookmarksView.flowAdapter.removeItem(((TitledItem) obj).title);
        // Runs after the removal so the empty placeholder reflects the shortened list, for example
        // after the last entry goes.
        bookmarksView.updateEmptyState();
    }

    public BookmarksRefresher(BookmarksView bookmarksView) {
        this.bookmarksView = bookmarksView;
    }
}
