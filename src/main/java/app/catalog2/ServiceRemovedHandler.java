/*
 * Handles a ServiceFlagEvent by clearing the catalog of that service's updater, dropping the
 * updater from the registry by service id, and announcing it on RxBus as a SectionHeader.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import app.subscription.events.SectionHeader;
import app.subscription.events.ServiceFlagEvent;
import app.rx.RxBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class ServiceRemovedHandler implements Consumer {
    public static final ServiceRemovedHandler INSTANCE = new ServiceRemovedHandler();

    public ServiceRemovedHandler() {
    }

    @Override
    public final void accept(Object o) {
        ServiceFlagEvent event = (ServiceFlagEvent) o;
        CompositeDisposable disposables = UpdaterRegistry.disposables;
        Service service = event.service;
        // The updater is looked up before removal, so clearCatalog and the header act on the same
        // instance that is then removed.
        CatalogUpdater updater = UpdaterRegistry.getUpdater(service);
        updater.clearCatalog();
        UpdaterRegistry.updaters.remove(service.serviceId);

        RxBus bus = RxBus.instance;
        SectionHeader header = new SectionHeader(updater);
        // Published after removal, so subscribers see the registry without this service.
        bus.subject.onNext(header);
    }
}
