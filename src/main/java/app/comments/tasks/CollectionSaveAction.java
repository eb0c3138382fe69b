/*
 * Deferred action that stores the given ArticleItem as the new data of the default service's
 * offline action whose id is the collection's offlineId.
 */
package app.comments.tasks;

import app.di.AppContainer;
import app.offline.OfflineActionStore;
import app.offline.items.ArticleItem;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionSaveAction implements io.reactivex.functions.Action {
    public final ArticleItem request;
    public final Collection collection;

    @Override
    public final void run() {
        Collection collection = this.collection;
        OfflineActionStore.updateActionData(AppContainer.getInstance().getSyncManager().getDefaultService(), request, collection.offlineId);
    }

    public CollectionSaveAction(ArticleItem offlineAction, Collection collection) {
        this.request = offlineAction;
        this.collection = collection;
    }
}
