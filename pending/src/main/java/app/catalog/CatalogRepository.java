package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import app.catalog2.Issue;
import app.di.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the single catalog state. A load asked for while one is Pending is deferred through
 * refreshPending.
 */
public final class CatalogRepository {
    public boolean refreshPending;
    public final s1.c.c0.a disposables = new s1.c.c0.a();
    public final c1.f serviceLocator = s1.c.g0.a.e2(RepositoryServiceLocatorSupplier.INSTANCE);
    public Resource<List<Issue>> catalog = new Resource.Empty<>();

    public final Resource<List<Issue>> loadCatalog(c1.v.b.l<? super Resource<List<Issue>>, c1.o> lVar) {
        c1.v.c.k.e(lVar, "completion");
        Resource<List<Issue>> resource = this.catalog;
        // The load is deferred, not run twice, because CatalogLoadConsumer reloads once the
        // pending load finishes.
        if (resource instanceof Resource.Pending) {
            this.refreshPending = true;
        } else {
            Objects.requireNonNull(resource);
            // Only an Empty catalog triggers a load; Success or Failure states are returned as
            // they are.
            if (resource instanceof Resource.Empty) {
                c1.v.c.k.e(lVar, "completion");
                ServiceLocator instance = ServiceLocator.getInstance();
                c1.v.c.k.d(instance, "ServiceLocator.getInstance()");
                Service service = instance.getSyncManager().getCurrentService();
                if (service != null) {
                    Resource<List<Issue>> resource2 = this.catalog;
                    // The state before loading, resource2, is kept so an empty-catalog result can
                    // restore it.
                    this.catalog = Resource.copyPending$default(resource2, null, false, 3, null);
                    // A fresh list per load; CatalogLoadConsumer compares the result against it by
                    // identity.
                    ArrayList arrayList = new ArrayList();
                    s1.c.c0.a aVar = this.disposables;
                    CatalogLoader catalogLoader = new CatalogLoader<>(service);
                    aVar.b(new s1.c.e0.e.f.n<>(catalogLoader).l(new CatalogOrEmptyMapper<>(this, arrayList, service)).z(s1.c.i0.a.b).q(s1.c.b0.a.a.a())
                            .x(new CatalogLoadConsumer<>(this, arrayList, resource2, lVar), new CatalogErrorConsumer<>(this, lVar)));
                }
            }
        }
        return this.catalog;
    }

    public final void setCatalog(Resource<List<Issue>> resource) {
        c1.v.c.k.e(resource, "<set-?>");
        this.catalog = resource;
    }
}
