/*
 * Fills CollectionsDialog with its first list of collections: it reveals the list view, wraps the
 * filtered collections in a CollectionFilter adapter and shows the content. Only after the adapter
 * exists does it subscribe to CollectionSelection events from RxBus, keeping that subscription in
 * the dialog's disposables.
 */
package app.collections.dialog;

import android.view.View;

import java.util.List;

import app.feed.selection.CollectionSelection;
import app.rx.RxBus;

public final class ListLoadConsumer implements io.reactivex.functions.Consumer {
    public final CollectionsDialog screen;

    public ListLoadConsumer(CollectionsDialog collectionsDialog) {
        this.screen = collectionsDialog;
    }

    @Override
    public final void accept(Object t) {
        CollectionsDialog collectionsDialog = this.screen;
        List list = (List) t;
        collectionsDialog.bookmarksList.setVisibility(View.VISIBLE);
        // Creates the labelAdapter that ListUpdateConsumer later reuses.
        collectionsDialog.labelAdapter = new CollectionFilter(collectionsDialog, collectionsDialog.filterCollections(list));
        collectionsDialog.bookmarksList.setAdapter(collectionsDialog.labelAdapter);
        collectionsDialog.showContent();
        collectionsDialog.disposables.add(RxBus.instance.observe(CollectionSelection.class).subscribe(new CollectionSelectedConsumer(collectionsDialog)));
    }
}
