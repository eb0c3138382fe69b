/*
 * Click listener that switches the bookmarks view to a collection captured at construction,
 * together with its service and label.
 */
package app.feed.listeners;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionOpenClickListener implements View.OnClickListener {
    public final BookmarksView bookmarksView;
    public final Service service;
    public final String label;
    public final Collection collection;

    @Override
    public final void onClick(View view) {
        BookmarksView bookmarksView = this.bookmarksView;
        Service service = this.service;
        String str = this.label;
        Collection collection = this.collection;
        // Each click forwards the same captured values, so a listener built for one collection
        // always reopens that collection; a different target needs a new listener.
        bookmarksView.updateCollection(service, str, collection);
    }

    public CollectionOpenClickListener(BookmarksView bookmarksView, Service service, String str, Collection collection) {
        this.bookmarksView = bookmarksView;
        this.service = service;
        this.label = str;
        this.collection = collection;
    }
}
