/*
 * Handles a ServiceFlagEvent for the loader's current service by dropping that service and
 * resetting the loader. Both derived chains are disposed, in-flight loads are cancelled and every
 * subject is returned to Empty.
 */
package app.catalog.subscription;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import app.subscription.events.ServiceFlagEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class SignOutConsumer<T> implements Consumer<ServiceFlagEvent> {
    public final CatalogBundleLoader loader;

    @Override
    public void accept(ServiceFlagEvent serviceFlagEvent) {
        Service service = this.loader.currentService;
        // Events for any other service are ignored.
        if (Objects.equals(service, serviceFlagEvent.service)) {
            this.loader.currentService = null;
            Disposable bVar = this.loader.catalogSubscription;
            if (bVar != null) {
                bVar.dispose();
            }
            this.loader.catalogSubscription = null;
            Disposable bVar2 = this.loader.bundleSubscription;
            if (bVar2 != null) {
                bVar2.dispose();
            }
            this.loader.bundleSubscription = null;
            // clear disposes in-flight loads but keeps the container usable for the next
            // updateSubscriptions.
            this.loader.loadDisposables.clear();
            // Subjects are reset after the chains are disposed, so these Empty values are not
            // merged into the derived subjects.
            this.loader.bundlesSubject.onNext(new Resource.Empty<>());
            this.loader.productsSubject.onNext(new Resource.Empty<>());
            this.loader.subscribedBundlesSubject.onNext(new Resource.Empty<>());
            this.loader.bundleProductsSubject.onNext(new Resource.Empty<>());
        }
    }

    public SignOutConsumer(CatalogBundleLoader loader) {
        this.loader = loader;
    }
}
