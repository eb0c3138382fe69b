/*
 * Error callback for a bundle load. It publishes an error resource, built from the throwable and
 * the owner's context, on the owner's bundles subject. It does this only while that subject still
 * holds the resource it captured, so a failure from a superseded load leaves newer state alone.
 */
package app.catalog.subscription;

import app.dialog.Resource;
import app.article.share.CatalogHelpers;

import java.util.Objects;
import io.reactivex.functions.Consumer;

public final class BundlesErrorConsumer<T> implements Consumer {
    public final Resource expected;
    public final CatalogBundleLoader owner;

    public BundlesErrorConsumer(CatalogBundleLoader catalogBundleLoader, Resource resource) {
        this.owner = catalogBundleLoader;
        this.expected = resource;
    }

    @Override
    public void accept(Object o) {
        // The cast assumes the stream only delivers Throwables; any other value throws
        // ClassCastException here.
        Throwable th = (Throwable) o;
        if (Objects.equals(this.expected, this.owner.bundlesSubject.getValue())) {
            CatalogBundleLoader catalogBundleLoader = this.owner;
            catalogBundleLoader.bundlesSubject.onNext(CatalogHelpers.toError(th, this.owner.context));
        }
    }
}
