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
import app.di.ServiceLocator;
import app.rx.RxBus;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Caches catalog results per filter. Bus events drop stale entries: service changes, favorite
 * changes and refreshes each clear their matching filters.
 */
public final class CatalogCache {
    public final s1.c.c0.a disposables = new s1.c.c0.a();
    public final c1.f serviceLocator = s1.c.g0.a.e2(CacheServiceLocatorSupplier.INSTANCE);
    public final HashMap<NewspaperFilter, Resource<List<Issue>>> catalogs = new HashMap<>();
    public final HashMap<NewspaperFilter, Boolean> loadingFlags = new HashMap<>();

    public CatalogCache() {
        // Events are handled on the main thread, where the maps are also read and written.
        this.disposables.b(RxBus.INSTANCE.observe(ServiceFlagEvent.class).j(s1.c.b0.a.a.a()).m(new s1.c.d0.e() {
            @Override
            public void accept(Object obj) {
                ServiceFlagEvent event = (ServiceFlagEvent) obj;
                CatalogCache.removeUnavailableServices(CatalogCache.this);
            }
        }));
        this.disposables.b(RxBus.INSTANCE.observe(ServicePairEvent.class).j(s1.c.b0.a.a.a()).m(new s1.c.d0.e() {
            @Override
            public void accept(Object obj) {
                ServicePairEvent event = (ServicePairEvent) obj;
                CatalogCache.removeUnavailableServices(CatalogCache.this);
            }
        }));
        this.disposables.b(RxBus.INSTANCE.observe(PublicationFavoriteChanged.class).j(s1.c.b0.a.a.a()).m(new s1.c.d0.e() {
            @Override
            public void accept(Object obj) {
                PublicationFavoriteChanged event = (PublicationFavoriteChanged) obj;
                CatalogCache.access$removeFilters(CatalogCache.this, FavoritesFilterPredicate.INSTANCE);
                RxBus rxBus = RxBus.INSTANCE;
                SyncEvent syncEvent = new SyncEvent();
                rxBus.relay.c(syncEvent);
            }
        }));
        this.disposables.b(RxBus.INSTANCE.observe(RefreshEvent.class).j(s1.c.b0.a.a.a()).m(new s1.c.d0.e() {
            @Override
            public void accept(Object obj) {
                RefreshEvent event = (RefreshEvent) obj;
                CatalogCache.access$removeFilters(CatalogCache.this, FeaturedFilterPredicate.INSTANCE);
                RxBus rxBus = RxBus.INSTANCE;
                DismissEvent dismissEvent = new DismissEvent();
                rxBus.relay.c(dismissEvent);
            }
        }));
    }

    /**
     * Collects the matching keys first and removes them afterwards, because removing while
     * iterating the key set would break the iteration.
     */
    public static final void access$removeFilters(CatalogCache catalogCache, c1.v.b.l lVar) {
        Iterable iterable = catalogCache.catalogs.keySet();
        c1.v.c.k.d(iterable, "newspapers.keys");
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((Boolean) lVar.g(obj)).booleanValue()) {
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
     * Drops cached catalogs whose first service is no longer among the sync manager's services.
     * The loading flag is cleared for every entry, kept or not.
     */
    public static final void removeUnavailableServices(CatalogCache catalogCache) {
        Objects.requireNonNull(catalogCache);
        ServiceLocator instance = ServiceLocator.getInstance();
        c1.v.c.k.d(instance, "ServiceLocator.getInstance()");
        List<Service> services = instance.getSyncManager().getServices();
        Iterator<Map.Entry<NewspaperFilter, Resource<List<Issue>>>> it = catalogCache.catalogs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<NewspaperFilter, Resource<List<Issue>>> next = it.next();
            if (!((ArrayList) services).contains(c1.q.i.r(next.getKey().services))) {
                it.remove();
            }
            catalogCache.loadingFlags.remove(next.getKey());
        }
    }

    public final Resource<List<Issue>> getCatalog(NewspaperFilter newspaperFilter, c1.v.b.l<? super Resource<List<Issue>>, c1.o> loadCompletion) {
        c1.v.c.k.e(newspaperFilter, "filter");
        c1.v.c.k.e(loadCompletion, "loadCompletion");
        return fetchCatalog(newspaperFilter, false, loadCompletion);
    }

    /**
     * A cached Pending entry only records a loading flag, so no second request starts. Other
     * entries reload only when needsLoading says so and the filter has a service; otherwise the
     * current value is returned unchanged.
     */
    public final Resource<List<Issue>> fetchCatalog(NewspaperFilter newspaperFilter, boolean reloadNotification, c1.v.b.l<? super Resource<List<Issue>>, c1.o> loadCompletion) {
        c1.v.c.k.e(newspaperFilter, "filter");
        c1.v.c.k.e(loadCompletion, "loadCompletion");
        Resource<List<Issue>> resource = this.catalogs.get(newspaperFilter);
        if (resource instanceof Resource.Pending) {
            this.loadingFlags.put(newspaperFilter, Boolean.TRUE);
        } else if (AppUtils.needsLoading(resource)) {
            Resource resource2 = this.catalogs.get(newspaperFilter);
            if (resource2 == null) {
                resource2 = new Resource.Empty<>();
            }
            Service service = null;
            if (!newspaperFilter.services.isEmpty()) {
                service = newspaperFilter.services.get(0);
            }
            if (service != null) {
                // The entry is marked Pending before subscribing, so calls made while the load
                // runs see Pending and start no duplicate fetch.
                this.catalogs.put(newspaperFilter, Resource.copyPending$default(resource2, null, false, 3, null));
                ArrayList arrayList = new ArrayList();
                s1.c.c0.a aVar = this.disposables;
                CatalogFetcher catalogFetcher = new CatalogFetcher<>(service);
                aVar.b(new s1.c.e0.e.f.n<>(catalogFetcher).l(new CachedCatalogMapper<>(this, arrayList, newspaperFilter)).z(s1.c.i0.a.b).q(s1.c.b0.a.a.a())
                        .x(new CachedCatalogConsumer<>(this, newspaperFilter, arrayList, resource2, reloadNotification, loadCompletion),
                        new CachedCatalogErrorConsumer<>(this, resource2, newspaperFilter, loadCompletion)));
            }
            // The value is read again, so the caller gets the Pending state just stored.
            resource = this.catalogs.get(newspaperFilter);
        }
        return resource;
    }

    /**
     * Disposing cancels in-flight loads, so their callbacks never refill the cleared maps.
     */
    public final void clearCache() {
        this.loadingFlags.clear();
        this.catalogs.clear();
        this.disposables.d();
    }
}
