package app.comments.tasks;

import app.di.AppContainer;
import app.offline.OfflineActionStore;
import app.offline.items.CollectionDeleteRequest;
import app.view.util.AppUtils;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Deletes a collection while offline, both from the pending-action queue and from the cached
 * collections file.
 */
public final class CollectionRemoveCallable implements Callable {
    public final CollectionsRepository repository;
    public final Collection collection;

    @Override
    public final Object call() throws Exception {
        CollectionsRepository collectionsRepository = this.repository;
        Collection collection = this.collection;
        Objects.requireNonNull(collectionsRepository);
        // offlineId must be non-null, since it is unboxed here. A value other than -1 removes the
        // queued action with that id. For -1, a CollectionDeleteRequest carrying the server id is
        // queued instead.
        if (collection.offlineId.longValue() != -1L) {
            AppUtils.deleteOfflineActionById(AppContainer.getInstance().getSyncManager().getDefaultService(), collection.offlineId);
        } else {
            OfflineActionStore.insertAction(AppContainer.getInstance().getSyncManager().getDefaultService(), new CollectionDeleteRequest(collection.id));
        }
        // JsonArray::remove takes out the element matched by id or offline_id, and the file is
        // rewritten. The call returns the array as it stands after the change, or unchanged if
        // nothing matched.
        return collectionsRepository.modifyCachedCollection(collection, JsonArray::remove);
    }

    public CollectionRemoveCallable(CollectionsRepository collectionsRepository, Collection collection) {
        this.repository = collectionsRepository;
        this.collection = collection;
    }
}
