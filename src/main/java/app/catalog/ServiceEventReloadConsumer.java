/*
 * Reacts to a ServiceFlagEvent by asking LatestIssuesRepository to drop services that are no
 * longer available; the event's contents are not read.
 */
package app.catalog;

import app.subscription.events.ServiceFlagEvent;
import io.reactivex.functions.Consumer;

public final class ServiceEventReloadConsumer<T> implements Consumer {
    public final LatestIssuesRepository repository;

    public ServiceEventReloadConsumer(LatestIssuesRepository latestIssuesRepository) {
        super();
        this.repository = latestIssuesRepository;
    }

    @Override
    public void accept(Object value) {
        ServiceFlagEvent event = (ServiceFlagEvent) value;
        this.repository.removeUnavailableServices();
    }
}
