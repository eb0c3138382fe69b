/*
 * RxJava consumer that drops the entry matching an emitted page set's id from the bookmarks
 * adapter.
 */
package app.feed.listeners;

import app.feed.selection.PageSetWrapper;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

public final class BookmarksUpdateConsumer implements io.reactivex.functions.Consumer {
    public final BookmarksView bookmarksView;

    @Override
    public final void accept(Object obj) {
        BookmarksView bookmarksView = this.bookmarksView;
        bookmarksView.flowAdapter.removeItem(((PageSetWrapper) obj).pageSet.id);
        // Checked after the removal, so deleting the last entry shows the empty state.
        bookmarksView.updateEmptyState();
    }

    public BookmarksUpdateConsumer(BookmarksView bookmarksView) {
        this.bookmarksView = bookmarksView;
    }
}
