/*
 * Keeps an in-memory, per-filter cache of issue catalogs and starts background loads for filters
 * that need them. Callers go through getCatalog or fetchCatalog, which return the cached Resource
 * at once and replace it with a Pending copy while a load runs. The load's result and error
 * consumers later write back into the same maps. Event-bus handlers registered in the constructor
 * drop entries when services change, when favorites change, or on refresh. clearCache empties
 * everything and cancels running loads, but the bus subscriptions stay alive.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;
import app.catalog2.Issue;
import app.subscription.events.DismissEvent;
import app.subscription.events.PublicationFavoriteChanged;
import app.subscription.events.RefreshEvent;
import app.subscription.events.ServiceFlagEvent;
import app.subscription.events.ServicePairEvent;
import app.subscription.events.SyncEvent;
import app.di.AppContainer;
import app.rx.RxBus;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public final class CatalogCache {
    /**
     * Holds the four event-bus subscriptions made in the constructor. clearCache leaves them
     * alone, so the cache keeps reacting to events after being cleared.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only in-flight catalog loads. They are kept apart from the bus subscriptions so
     * clearCache can cancel loads without unsubscribing from events.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    /**
     * Resolved on first getValue through CacheServiceLocatorSupplier, so building the cache does
     * not touch the app container.
     */
    public final Lazy serviceLocator = LazyKt.lazy(CacheServiceLocatorSupplier.INSTANCE);
    /**
     * Keys are matched through NewspaperFilter's equals and hashCode. A null lookup means the
     * filter was never cached or has been dropped.
     */
    public final HashMap<NewspaperFilter, Resource<List<Issue>>> catalogs = new HashMap<>();
    /**
     * Set to TRUE when fetchCatalog is called for a filter whose load is already Pending. Within
     * this class, every path that removes a catalog entry also removes the flag for the same key.
     */
    public final HashMap<NewspaperFilter, Boolean> loadingFlags = new HashMap<>();

    public CatalogCache() {
        // Each handler runs on the main thread through observeOn, as do the load consumers, so bus
        // events and load results touch these plain HashMaps on one thread.
        this.disposables.add(RxBus.instance.observe(ServiceFlagEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                ServiceFlagEvent event = (ServiceFlagEvent) obj;
                CatalogCache.removeUnavailableServices(CatalogCache.this);
            }
        }));
        // A service pairing change prunes the cache exactly like a service flag change.
        this.disposables.add(RxBus.instance.observe(ServicePairEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                ServicePairEvent event = (ServicePairEvent) obj;
                CatalogCache.removeUnavailableServices(CatalogCache.this);
            }
        }));
        // Cached Favorites-mode catalogs are dropped before the SyncEvent is posted, so a fetch
        // for such a filter afterwards finds no cached entry.
        this.disposables.add(RxBus.instance.observe(PublicationFavoriteChanged.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                PublicationFavoriteChanged event = (PublicationFavoriteChanged) obj;
                CatalogCache.access$removeFilters(CatalogCache.this, FavoritesFilterPredicate.INSTANCE);
                RxBus rxBus = RxBus.instance;
                SyncEvent syncEvent = new SyncEvent();
                rxBus.subject.onNext(syncEvent);
            }
        }));
        // A refresh drops the Featured-mode catalogs and then posts a DismissEvent on the same
        // bus.
        this.disposables.add(RxBus.instance.observe(RefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                RefreshEvent event = (RefreshEvent) obj;
                CatalogCache.access$removeFilters(CatalogCache.this, FeaturedFilterPredicate.INSTANCE);
                RxBus rxBus = RxBus.instance;
                DismissEvent dismissEvent = new DismissEvent();
                rxBus.subject.onNext(dismissEvent);
            }
        }));
    }

    /**
     * Removes every cached filter the predicate accepts, together with its loading flag. Matching
     * keys are copied into a list first, because removing from the map while iterating its keySet
     * directly would throw ConcurrentModificationException.
     */
    public static final void access$removeFilters(CatalogCache catalogCache, Function1 lVar) {
        Iterable iterable = catalogCache.catalogs.keySet();
        Objects.requireNonNull(iterable, "newspapers.keys");
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((Boolean) lVar.invoke(obj)).booleanValue()) {
                arrayList.add(obj);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            NewspaperFilter newspaperFilter = (NewspaperFilter) it.next();
            catalogCache.catalogs.remove(newspaperFilter);
            catalogCache.loadingFlags.remove(newspaperFilter);
        }
    }

    /**
     * Drops cached catalogs whose filter's first service is no longer in the sync manager's
     * service list. A filter with no services gives null from firstOrNull, so it is removed unless
     * that list contains null. Removal goes through the iterator's own remove, which keeps the
     * loop valid.
     */
    public static final void removeUnavailableServices(CatalogCache catalogCache) {
        Objects.requireNonNull(catalogCache);
        AppContainer instance = AppContainer.getInstance();
        Objects.requireNonNull(instance, "ServiceLocator.getInstance()");
        List<Service> services = instance.getSyncManager().getAllServices();
        Iterator<Map.Entry<NewspaperFilter, Resource<List<Issue>>>> it = catalogCache.catalogs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<NewspaperFilter, Resource<List<Issue>>> next = it.next();
            if (!((ArrayList) services).contains(CollectionsKt.firstOrNull(next.getKey().services))) {
                it.remove();
            }
            // Runs for every visited key, kept or removed, so no loading flag survives for any
            // filter that was cached when services changed.
            catalogCache.loadingFlags.remove(next.getKey());
        }
    }

    /**
     * Plain lookup entry point: the same as fetchCatalog with reloadNotification false.
     */
    public final Resource<List<Issue>> getCatalog(NewspaperFilter newspaperFilter, Function1<? super Resource<List<Issue>>, Unit> loadCompletion) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(loadCompletion, "loadCompletion");
        return fetchCatalog(newspaperFilter, false, loadCompletion);
    }

    /**
     * Returns the cached Resource, starting a load first when needed. A Pending entry only gets
     * its loading flag set. An entry for which needsLoading is true starts a load if the filter
     * has a service. Any other entry is returned unchanged. The result can be null when the filter
     * has no cached entry and no load was stored.
     */
    public final Resource<List<Issue>> fetchCatalog(NewspaperFilter newspaperFilter, boolean reloadNotification, Function1<? super Resource<List<Issue>>, Unit> loadCompletion) {
        Objects.requireNonNull(newspaperFilter, "filter");
        Objects.requireNonNull(loadCompletion, "loadCompletion");
        Resource<List<Issue>> resource = this.catalogs.get(newspaperFilter);
        if (resource instanceof Resource.Pending) {
            this.loadingFlags.put(newspaperFilter, Boolean.TRUE);
        } else if (AppUtils.needsLoading(resource)) {
            // resource2 is the state from before this load and is handed to both consumers. An
            // absent entry is treated as Empty so copyPending has a source.
            Resource resource2 = this.catalogs.get(newspaperFilter);
            if (resource2 == null) {
                resource2 = new Resource.Empty<>();
            }
            Service service = null;
            // Only the filter's first service is used. An empty service list means no load starts
            // and nothing is stored.
            if (!newspaperFilter.services.isEmpty()) {
                service = newspaperFilter.services.get(0);
            }
            if (service != null) {
                // The entry becomes Pending, keeping its previous value and active flag, before
                // the chain is subscribed. An overlapping fetchCatalog for the same filter
                // therefore takes the Pending branch instead of starting a second load.
                this.catalogs.put(newspaperFilter, resource2.copyPending(resource2.valueOrNull(), resource2.getActive()));
                // The same new list object is handed to both the mapper and the result consumer.
                ArrayList arrayList = new ArrayList();
                CompositeDisposable aVar = this.loadDisposables;
                CatalogFetcher catalogFetcher = new CatalogFetcher<>(service);
                // CatalogFetcher runs on the computation scheduler and reports whether the
                // service's catalog is empty. The result and error consumers run on the main
                // thread.
                aVar.add(new SingleFromCallable<>(catalogFetcher).flatMap(new CachedOrFetchMapper<>(this, arrayList, newspaperFilter)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultCacheConsumer<>(this, newspaperFilter, arrayList, resource2, reloadNotification, loadCompletion),
                        new ErrorCacheConsumer<>(this, resource2, newspaperFilter, loadCompletion)));
            }
            // Re-read so the caller receives the new Pending entry, or null if no service was
            // available and nothing was cached.
            resource = this.catalogs.get(newspaperFilter);
        }
        return resource;
    }

    /**
     * Clears the maps, then the loads. clear disposes the loads but leaves loadDisposables usable
     * for later fetches, and the bus subscriptions in disposables keep running.
     */
    public final void clearCache() {
        this.loadingFlags.clear();
        this.catalogs.clear();
        this.loadDisposables.clear();
    }
}
