/*
 * Runnable whose only work, when run, is asking the bookmarks view to recompute its empty state.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

public final class BookmarksRefreshTask implements Runnable {

    public final BookmarksView bookmarksView;

    @Override
    public final void run() {
        bookmarksView.updateEmptyState();
    }

    public BookmarksRefreshTask(BookmarksView bookmarksView) {
        this.bookmarksView = bookmarksView;
    }
}
