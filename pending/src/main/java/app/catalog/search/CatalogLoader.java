/*
 * Supplies an Observable source that clears the hub view model's section cache and featured cache,
 * then completes without emitting any item. Between the two steps it obtains the catalog updater
 * for the held service from UpdaterRegistry, and a null updater throws NullPointerException.
 */
package app.catalog.search;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;

import app.catalog2.CatalogUpdater;
import app.catalog2.UpdaterRegistry;

public final class CatalogLoader<T> implements ObservableOnSubscribe<Object> {
    public final Service service;
    public final PublicationsHubViewModel.CatalogRefresh owner;

    public CatalogLoader(PublicationsHubViewModel.CatalogRefresh catalogRefresh, Service service) {
        this.owner = catalogRefresh;
        this.service = service;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> qVar) {
        Objects.requireNonNull(qVar, "e");
        this.owner.owner.sectionCache.entries.clear();
        this.owner.owner.featuredCache.reset();
        CatalogUpdater catalogUpdater = UpdaterRegistry.getOrCreateUpdater(this.service, true);
        Objects.requireNonNull(catalogUpdater, "catalog");
        // Gives a running catalog update time to finish before completing.
        if (catalogUpdater.updating) {
            try {
                // The wait is a fixed 10000 ms on the subscribing thread. An interruption or any
                // other exception ends the wait early, and completion still follows.
                Thread.sleep(10000L);
            } catch (Exception unused) {
            }
        }
        qVar.onComplete();
    }
}
