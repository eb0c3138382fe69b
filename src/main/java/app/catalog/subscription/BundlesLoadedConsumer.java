/*
 * Success callback for a bundle list load. If the owner's bundles subject still equals the
 * captured resource, it publishes the list wrapped in a pending resource. It then asks the owner
 * to load bundle info for the captured service and that same list.
 */
package app.catalog.subscription;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;

import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class BundlesLoadedConsumer<T> implements Consumer {
    public final Resource expected;
    public final CatalogBundleLoader owner;
    public final Service service;

    public BundlesLoadedConsumer(CatalogBundleLoader catalogBundleLoader, Resource resource, Service service) {
        this.owner = catalogBundleLoader;
        this.expected = resource;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        if (Objects.equals(this.expected, this.owner.bundlesSubject.getValue())) {
            // The pending value is emitted before loadBundleInfo is called; if the subject has
            // changed, neither step runs.
            this.owner.bundlesSubject.onNext(new Resource.Pending<>(list, false));
            CatalogBundleLoader catalogBundleLoader = this.owner;
            Service service = this.service;
            catalogBundleLoader.loadBundleInfo(service, list);
        }
    }
}
