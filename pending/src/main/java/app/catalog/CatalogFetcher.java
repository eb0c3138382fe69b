package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.core.catalog.CatalogManager;
import app.catalog2.CatalogUpdater;

import java.util.concurrent.Callable;
import java.util.Objects;

/**
 * Checks, when subscribed, whether the service's catalog updater has newspapers.
 */
public final class CatalogFetcher<V> implements Callable {
    public final Service $service;

    public CatalogFetcher(Service service) {
        this.$service = service;
    }

    @Override
    public Object call() {
        CatalogUpdater updater = CatalogManager.get(this.$service);
        Objects.requireNonNull(updater, "CatalogManager.get(service)");
        return updater.hasNewspapers();
    }
}
