/*
 * Forwards each merged bundle-and-product resource to bundleProductsSubject. This happens only
 * while the loader's current service is still the one this merge chain was created for, so output
 * for a replaced or signed-out service is dropped.
 */
package app.catalog.subscription;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class ServiceResultConsumer<T> implements Consumer {
    public final CatalogBundleLoader loader;
    public final Service service;

    @Override
    public void accept(Object o) {
        Resource articleItem = (Resource) o;
        if (Objects.equals(this.loader.currentService, this.service)) {
            this.loader.bundleProductsSubject.onNext(articleItem);
        }
    }

    public ServiceResultConsumer(CatalogBundleLoader loader, Service service) {
        this.loader = loader;
        this.service = service;
    }
}
