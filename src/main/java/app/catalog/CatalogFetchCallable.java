/*
 * Asks the catalog updater registered for the service whether it has newspapers, returning that
 * Boolean on whatever thread runs call().
 */
package app.catalog;

import app.catalog2.CatalogUpdater;
import app.catalog2.UpdaterRegistry;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class CatalogFetchCallable<V> implements Callable {
    public final Service service;

    public CatalogFetchCallable(Service service) {
        this.service = service;
    }

    @Override
    public Object call() {
        CatalogUpdater updater = UpdaterRegistry.getUpdater(this.service);
        return updater.hasNewspapers();
    }
}
