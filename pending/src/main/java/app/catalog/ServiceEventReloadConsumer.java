package app.catalog;

import app.subscription.events.ServiceFlagEvent;

/**
 * Every service flag event leads to unavailable services being removed from the repository.
 */
public final class ServiceEventReloadConsumer<T> implements s1.c.d0.e {
    public final LatestIssuesRepository repository;

    public ServiceEventReloadConsumer(LatestIssuesRepository latestIssuesRepository) {
        super();
        this.repository = latestIssuesRepository;
    }

    @Override
    public void accept(Object value) {
        ServiceFlagEvent event = (ServiceFlagEvent) value;
        LatestIssuesRepository.removeUnavailableServices(this.repository);
    }
}
