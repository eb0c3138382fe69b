/*
 * Reacts to a bundle purchase by resetting the products subject to Empty and rerunning
 * updateSubscriptions, so the user's products are fetched with the new purchase. It does nothing
 * while the loader has no current service.
 */
package app.catalog.subscription;

import app.dialog.Resource;
import app.subscription.events.BundlePurchasedEvent;

import io.reactivex.functions.Consumer;

public final class ServiceRefreshConsumer<T> implements Consumer<BundlePurchasedEvent> {
    public final CatalogBundleLoader loader;

    @Override
    public void accept(BundlePurchasedEvent bundlePurchasedEvent) {
        if (this.loader.currentService != null) {
            this.loader.productsSubject.onNext(new Resource.Empty<>());
            this.loader.updateSubscriptions();
        }
    }

    public ServiceRefreshConsumer(CatalogBundleLoader loader) {
        this.loader = loader;
    }
}
