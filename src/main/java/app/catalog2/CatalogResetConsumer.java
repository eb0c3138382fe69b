/*
 * Error handler that only clears the updater's itemsLoading flag; unlike the other error consumer,
 * it neither logs nor schedules a retry and leaves updating as it was.
 */
package app.catalog2;

import io.reactivex.functions.Consumer;

public final class CatalogResetConsumer implements Consumer {
    public final CatalogUpdater catalogUpdater;

    public CatalogResetConsumer(CatalogUpdater catalogUpdater) {
        this.catalogUpdater = catalogUpdater;
    }

    @Override
    public final void accept(Object obj) {
        CatalogUpdater catalogUpdater = this.catalogUpdater;
        Throwable th = (Throwable) obj;
        catalogUpdater.itemsLoading = false;
    }
}
