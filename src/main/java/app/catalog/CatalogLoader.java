package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.catalog2.CatalogUpdater;
import app.catalog2.UpdaterRegistry;

import java.util.concurrent.Callable;

/**
 * Runs on a scheduler and reports whether the service's catalog is empty (CatalogOrEmptyMapper reads it so).
 */
public final class CatalogLoader<V> implements Callable {

    public final Service service;

    @Override
    public Object call() {
        CatalogUpdater updater = UpdaterRegistry.getUpdater(this.service);
        return updater.isCatalogEmpty();
    }

    public CatalogLoader(Service service) {
        this.service = service;
    }
}
