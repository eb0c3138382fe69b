/*
 * Handles a failed catalog update by logging the error under the "Catalog" tag. Unless the updater
 * is cancelled, it also schedules another update on the main thread. In every case it clears the
 * updater's updating and itemsLoading flags, so a later update is not blocked.
 */
package app.catalog2;

import java.util.Objects;

import app.logging.LogRouter;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

public final class CatalogErrorConsumer implements Consumer {
    public final CatalogUpdater catalogUpdater;

    public CatalogErrorConsumer(CatalogUpdater catalogUpdater) {
        this.catalogUpdater = catalogUpdater;
    }

    @Override
    public final void accept(Object obj) {
        final CatalogUpdater catalogUpdater = this.catalogUpdater;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(catalogUpdater);
        LogRouter.broadcast.errorThrowable("Catalog", th);
        if (!catalogUpdater.cancelled) {
            // Retry the update after a minute.
            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    catalogUpdater.startUpdate();
                }
            }, 60000);
        }
        // The flags are cleared after the retry is posted, so the retry, which runs at least a
        // minute later, finds them already reset.
        catalogUpdater.updating = false;
        catalogUpdater.itemsLoading = false;
    }
}
