/*
 * Process-wide registry holding one CatalogUpdater per service id. getOrCreateUpdater is
 * synchronized, so concurrent callers get the same instance. An existing updater is refreshed on
 * each request, while a new one refreshes itself in its constructor. getUpdater is the same call
 * with ignoreInterval false.
 */
package app.catalog2;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.disposables.CompositeDisposable;

public class UpdaterRegistry {
    public static CompositeDisposable disposables = new CompositeDisposable();

    public static final LongSparseArray<CatalogUpdater> updaters = new LongSparseArray<>();

    public static CatalogUpdater getUpdater(Service service) {
        return getOrCreateUpdater(service, false);
    }

    public synchronized static CatalogUpdater getOrCreateUpdater(Service service, final boolean ignoreInterval) {
        // A null service yields null, so callers must check the result.
        if (service == null) return null;

        if (updaters.indexOfKey(service.serviceId) >= 0) {
            CatalogUpdater updater = updaters.get(service.serviceId);
            updater.refresh(ignoreInterval);
            return updater;
        }

        CatalogUpdater updater = new CatalogUpdater(service);
        updaters.put(service.serviceId, updater);
        return updater;
    }
}
