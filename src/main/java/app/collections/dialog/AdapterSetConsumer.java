/*
 * Receives a built bookmark collections adapter, stores it on the owning dialog, attaches it to
 * the bookmarks list and then calls the dialog's showContent.
 */
package app.collections.dialog;

import app.bookmarks.collections.BookmarkCollectionsAdapter;

public final class AdapterSetConsumer implements io.reactivex.functions.Consumer<app.bookmarks.collections.BookmarkCollectionsAdapter> {

    public final CollectionEditDialog owner;

    public AdapterSetConsumer(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void accept(BookmarkCollectionsAdapter adapter) {
        // Stored first so later handlers, such as the reset and dismiss listeners, reach this same
        // adapter through the dialog.
        owner.labelAdapter = adapter;
        owner.bookmarksList.setAdapter(adapter);
        owner.showContent();
    }
}
