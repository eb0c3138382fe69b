/*
 * Error handler for the active-bundles load: turns the throwable into a failure resource via
 * CatalogHelpers. It applies only if productsSubject still holds the Pending this load started
 * with, so errors from an older load are dropped.
 */
package app.catalog.subscription;

import app.dialog.Resource;
import app.article.share.CatalogHelpers;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class ProductsErrorConsumer<T> implements Consumer<Throwable> {
    public final CatalogBundleLoader loader;
    public final Resource pending;

    @Override
    public void accept(Throwable th) {
        if (Objects.equals(this.loader.productsSubject.getValue(), this.pending)) {
            this.loader.productsSubject.onNext(CatalogHelpers.toError(th, this.loader.context));
        }
    }

    public ProductsErrorConsumer(CatalogBundleLoader loader, Resource pending) {
        this.loader = loader;
        this.pending = pending;
    }
}
