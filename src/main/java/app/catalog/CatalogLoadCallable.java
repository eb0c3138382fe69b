package app.catalog;

import app.catalog2.CatalogUpdater;
import app.catalog2.UpdaterRegistry;

import java.util.concurrent.Callable;

/**
 * Returns whether the catalog for the holder's service is empty (CatalogLoadMapper reads it so).
 */
public final class CatalogLoadCallable<V> implements Callable {
    public final CatalogStateHolder service;

    public CatalogLoadCallable(CatalogStateHolder catalogStateHolder) {
        super();
        this.service = catalogStateHolder;
    }

    @Override
    public Object call() {
        CatalogUpdater catalog = UpdaterRegistry.getUpdater(this.service.getService());
        return catalog.isCatalogEmpty();
    }
}
