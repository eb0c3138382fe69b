/*
 * Holds the bookmarks view, the service and the URL that a collections-dialog callback works with;
 * all three are set once by the constructor and exposed as final fields.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

import app.collections.dialog.CollectionsDialog;

public final class BookmarkActionHandler implements CollectionsDialog.Callback {

    public final BookmarksView bookmarksView;
    public final Service service;
    public final String url;

    public BookmarkActionHandler(BookmarksView bookmarks, Service service, String url) {
        this.bookmarksView = bookmarks;
        this.service = service;
        this.url = url;
    }
}
