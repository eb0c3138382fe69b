/*
 * Refreshes a collections list already on screen by giving the filtered list to the existing
 * adapter, redrawing all rows and showing the content. It reads labelAdapter without a null check,
 * so it must only run after ListLoadConsumer has set that adapter.
 */
package app.collections.dialog;

import java.util.List;

import app.bookmarks.collections.BookmarkCollectionsAdapter;

public final class ListUpdateConsumer implements io.reactivex.functions.Consumer {
    public final CollectionsDialog screen;

    public ListUpdateConsumer(CollectionsDialog collectionsDialog) {
        this.screen = collectionsDialog;
    }

    @Override
    public final void accept(Object t) {
        CollectionsDialog collectionsDialog = this.screen;
        List list = (List) t;
        BookmarkCollectionsAdapter bookmarkCollectionsAdapter = collectionsDialog.labelAdapter;
        bookmarkCollectionsAdapter.updateCollections(collectionsDialog.filterCollections(list));
        // notifyDataSetChanged redraws every row rather than computing changes.
        bookmarkCollectionsAdapter.notifyDataSetChanged();
        collectionsDialog.showContent();
    }
}
