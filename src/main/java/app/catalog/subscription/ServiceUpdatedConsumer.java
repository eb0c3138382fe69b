/*
 * Reacts to a NewspaperGroup event on the bus by asking the loader to fill its bundles' newspapers
 * again through reloadBundleInfo.
 */
package app.catalog.subscription;

import app.subscription.events.NewspaperGroup;

import io.reactivex.functions.Consumer;

public final class ServiceUpdatedConsumer<T> implements Consumer<NewspaperGroup> {
    public final CatalogBundleLoader loader;

    @Override
    public void accept(NewspaperGroup newspaperGroup) {
        CatalogBundleLoader.reloadBundleInfo(this.loader);
    }

    public ServiceUpdatedConsumer(CatalogBundleLoader loader) {
        this.loader = loader;
    }
}
