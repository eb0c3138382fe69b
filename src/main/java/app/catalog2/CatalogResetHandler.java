/*
 * Singleton RxJava consumer that takes a ServicePairEvent and hands its service to
 * UpdaterRegistry.getUpdater. The returned updater is not stored, so the only effect is whatever
 * that lookup does.
 */
package app.catalog2;

import app.subscription.events.ServicePairEvent;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class CatalogResetHandler implements Consumer {
    public static final CatalogResetHandler INSTANCE = new CatalogResetHandler();

    public CatalogResetHandler() {
    }

    @Override
    public final void accept(Object o) {
        ServicePairEvent event = (ServicePairEvent) o;
        CompositeDisposable disposables = UpdaterRegistry.disposables;
        UpdaterRegistry.getUpdater(event.service);
    }
}
