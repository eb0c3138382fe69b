package app.catalog2;

import app.subscription.events.ServicePairEvent;

/**
 * Calls getUpdater for the paired service, which looks up or creates its updater; the result is
 * discarded.
 */
public final class CatalogResetHandler implements s1.c.d0.e {
    public static final CatalogResetHandler INSTANCE = new CatalogResetHandler();

    public CatalogResetHandler() {
    }

    @Override
    public final void accept(Object o) {
        ServicePairEvent event = (ServicePairEvent) o;
        s1.c.c0.a disposables = UpdaterRegistry.disposables;
        UpdaterRegistry.getUpdater(event.service);
    }
}
