/*
 * Bus reaction of CollectionsRepository. For each ServicePairEvent it fetches that service's
 * collections from the server and, after the fetch succeeds, overwrites collections_cache through
 * CollectionsCacheWriter.
 */
package app.comments.tasks;

import app.subscription.events.ServicePairEvent;
import app.view.util.AppUtils;

import java.util.Objects;

public final class CollectionsRefreshConsumer implements io.reactivex.functions.Consumer {
    public final CollectionsRepository repository;

    @Override
    public final void accept(Object obj) {
        CollectionsRepository collectionsRepository = this.repository;
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
        Objects.requireNonNull(collectionsRepository);
        // The subscription is fire-and-forget. The consumer returns at once, and the cache is
        // written later when the fetch completes.
        AppUtils.getCollectionsRemote(servicePairEvent.service).doAfterSuccess(new CollectionsCacheWriter(collectionsRepository)).subscribe();
    }

    public CollectionsRefreshConsumer(CollectionsRepository collectionsRepository) {
        this.repository = collectionsRepository;
    }
}
