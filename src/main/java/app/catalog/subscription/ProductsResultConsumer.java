/*
 * Success handler for the active-bundles load: wraps the list in a Success resource. It publishes
 * only if productsSubject still holds the Pending this load started with, so results from an older
 * load or after sign-out are dropped.
 */
package app.catalog.subscription;

import app.dialog.Resource;
import app.purchase.bundle.UserBundleProduct;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

public final class ProductsResultConsumer<T> implements Consumer<List<UserBundleProduct>> {
    public final CatalogBundleLoader loader;
    public final Resource pending;

    @Override
    public void accept(List<UserBundleProduct> list) {
        if (Objects.equals(this.loader.productsSubject.getValue(), this.pending)) {
            this.loader.productsSubject.onNext(new Resource.Success<>(list, false));
        }
    }

    public ProductsResultConsumer(CatalogBundleLoader loader, Resource pending) {
        this.loader = loader;
        this.pending = pending;
    }
}
