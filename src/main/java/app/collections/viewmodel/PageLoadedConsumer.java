/*
 * Rx success callback that wraps a loaded CollectionList in a Success resource and sets it on the
 * view model's collections state.
 */
package app.collections.viewmodel;

import app.comments.CollectionList;
import app.dialog.Resource;

import io.reactivex.functions.Consumer;

public final class PageLoadedConsumer implements Consumer {
    public final CollectionsViewModel viewModel;

    public PageLoadedConsumer(CollectionsViewModel collectionsviewmodel) {
        viewModel = collectionsviewmodel;
    }

    @Override
    public void accept(Object obj) {
        CollectionList collectionlist = (CollectionList) obj;
        // The list is published as received, with no null check.
        viewModel.collectionsState.setValue(new Resource.Success<>(collectionlist, false));
    }
}
