/*
 * Holds the single default-service catalog and runs its load. loadCatalog moves the state from
 * Empty to Pending and starts a chain of CatalogLoader, CatalogOrEmptyMapper and
 * CatalogFilterMapper. The chain's result lands in CatalogLoadConsumer or CatalogErrorConsumer,
 * which write back through setCatalog. A request that arrives while Pending is remembered in
 * refreshPending and replayed once the load finishes.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import app.catalog2.Issue;
import app.di.AppContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CatalogRepository {
    /**
     * Set when loadCatalog is called during a Pending load. CatalogLoadConsumer clears it and
     * calls loadCatalog once; release also resets it.
     */
    public boolean refreshPending;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Lazy serviceLocator = LazyKt.lazy(RepositoryServiceLocatorSupplier.INSTANCE);
    public Resource<List<Issue>> catalog = new Resource.Empty<>();

    /**
     * Starts a load only from Empty; Success and Failure states are returned unchanged and no
     * callback fires. Without a default service the state stays Empty and the completion is never
     * called. When a load starts, the returned value is Pending, since results arrive later
     * through the main-thread observer.
     */
    public final Resource<List<Issue>> loadCatalog(Function1<? super Resource<List<Issue>>, Unit> lVar) {
        Objects.requireNonNull(lVar, "completion");
        Resource<List<Issue>> resource = this.catalog;
        if (resource instanceof Resource.Pending) {
            this.refreshPending = true;
        } else {
            Objects.requireNonNull(resource);
            if (resource instanceof Resource.Empty) {
                Objects.requireNonNull(lVar, "completion");
                AppContainer instance = AppContainer.getInstance();
                Objects.requireNonNull(instance, "ServiceLocator.getInstance()");
                Service service = instance.getSyncManager().getDefaultService();
                if (service != null) {
                    Resource<List<Issue>> resource2 = this.catalog;
                    // resource2 keeps the pre-Pending state so CatalogLoadConsumer can restore it
                    // when the marker list comes back.
                    this.catalog = resource2.copyPending(resource2.valueOrNull(), resource2.getActive());
                    // A fresh list per load serves as the identity marker for an empty service
                    // catalog.
                    ArrayList arrayList = new ArrayList();
                    CompositeDisposable aVar = this.disposables;
                    CatalogLoader catalogLoader = new CatalogLoader<>(service);
                    aVar.add(new SingleFromCallable<>(catalogLoader).flatMap(new CatalogOrEmptyMapper<>(this, arrayList, service)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CatalogLoadConsumer<>(this, arrayList, resource2, lVar), new CatalogErrorConsumer<>(this, lVar)));
                }
            }
        }
        return this.catalog;
    }

    public final void setCatalog(Resource<List<Issue>> resource) {
        Objects.requireNonNull(resource, "<set-?>");
        this.catalog = resource;
    }

    /**
     * Drops the running load and forgets the catalog, so the next loadCatalog starts afresh.
     */
    public final void release() {
        // clear disposes the running subscription, so its consumers no longer write into catalog,
        // and the container stays usable for the next load.
        this.disposables.clear();
        this.refreshPending = false;
        this.catalog = new Resource.Empty<>();
    }
}
