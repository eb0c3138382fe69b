/*
 * Reacts to a ServicePairEvent by asking LatestIssuesRepository to drop services that are no
 * longer available; the event's contents are not read.
 */
package app.catalog;

import app.subscription.events.ServicePairEvent;
import io.reactivex.functions.Consumer;

public final class ServiceUpdateReloadConsumer<T> implements Consumer {
    public final LatestIssuesRepository repository;

    public ServiceUpdateReloadConsumer(LatestIssuesRepository latestIssuesRepository) {
        super();
        this.repository = latestIssuesRepository;
    }

    @Override
    public void accept(Object value) {
        ServicePairEvent event = (ServicePairEvent) value;
        this.repository.removeUnavailableServices();
    }
}
