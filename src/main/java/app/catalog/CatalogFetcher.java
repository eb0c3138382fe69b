package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.catalog2.UpdaterRegistry;
import app.catalog2.CatalogUpdater;

import java.util.concurrent.Callable;
import java.util.Objects;

/**
 * Checks, when subscribed, whether the service's catalog is empty (the mapper reads it so).
 */
public final class CatalogFetcher<V> implements Callable {
    public final Service service;

    public CatalogFetcher(Service service) {
        this.service = service;
    }

    @Override
    public Object call() {
        CatalogUpdater updater = UpdaterRegistry.getUpdater(this.service);
        Objects.requireNonNull(updater, "CatalogManager.get(service)");
        return updater.isCatalogEmpty();
    }
}
