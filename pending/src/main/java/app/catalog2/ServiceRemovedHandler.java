package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.SectionHeader;
import app.subscription.events.ServiceFlagEvent;
import app.rx.RxBus;

/**
 * Clears the catalog of the removed service and drops its updater from the registry. It then posts
 * a SectionHeader so listeners can refresh; if getUpdater creates a new updater here, clearing it
 * does nothing.
 */
public final class ServiceRemovedHandler implements s1.c.d0.e {
    public static final ServiceRemovedHandler INSTANCE = new ServiceRemovedHandler();

    public ServiceRemovedHandler() {
    }

    @Override
    public final void accept(Object o) {
        ServiceFlagEvent event = (ServiceFlagEvent) o;
        s1.c.c0.a disposables = UpdaterRegistry.disposables;
        Service service = event.service;
        CatalogUpdater updater = UpdaterRegistry.getUpdater(service);
        updater.clearCatalog();
        UpdaterRegistry.updaters.remove(service.serviceId);

        RxBus bus = RxBus.instance;
        SectionHeader header = new SectionHeader(updater);
        bus.subject.c(header);
    }
}
