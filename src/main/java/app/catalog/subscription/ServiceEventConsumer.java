/*
 * Reacts to a ServicePairEvent by rerunning the loader's updateSubscriptions, but only when the
 * event's service is enabled.
 */
package app.catalog.subscription;

import app.subscription.events.ServicePairEvent;

import io.reactivex.functions.Consumer;

public final class ServiceEventConsumer<T> implements Consumer<ServicePairEvent> {
    public final CatalogBundleLoader loader;

    @Override
    public void accept(ServicePairEvent servicePairEvent) {
        if (servicePairEvent.service.enabled) {
            this.loader.updateSubscriptions();
        }
    }

    public ServiceEventConsumer(CatalogBundleLoader loader) {
        this.loader = loader;
    }
}
