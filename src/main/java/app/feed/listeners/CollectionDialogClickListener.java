/*
 * Click listener that opens a CollectionsDialog for the bookmarks view's current collection and
 * routes the dialog's callbacks to a BookmarkActionHandler built from the same view, service and
 * label.
 */
package app.feed.listeners;

import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import app.articles.parse.BookmarksFeed;
import app.collections.dialog.CollectionsDialog;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

public final class CollectionDialogClickListener implements View.OnClickListener {
    public final BookmarksView bookmarksView;
    public final Service service;
    public final String label;

    @Override
    public final void onClick(View view) {
        BookmarksView bookmarksView = this.bookmarksView;
        Service service = this.service;
        String str = this.label;
        // Wraps the view's context in a fixed app theme, so the dialog takes its styling from that
        // theme rather than from the host screen.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(bookmarksView.getContext(), R.style.Theme_Pressreader);
        // Assumes the adapter's feed source is a BookmarksFeed; any other source throws
        // ClassCastException.
        CollectionsDialog collectionsDialog = new CollectionsDialog(themedContext, service, str, ((BookmarksFeed) bookmarksView.flowAdapter.feedSource).collection);
        collectionsDialog.callback = new BookmarkActionHandler(bookmarksView, service, str);
        collectionsDialog.show();
    }

    public CollectionDialogClickListener(BookmarksView bookmarksView, Service service, String str) {
        this.bookmarksView = bookmarksView;
        this.service = service;
        this.label = str;
    }
}
