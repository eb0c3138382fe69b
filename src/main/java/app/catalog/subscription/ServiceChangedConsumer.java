/*
 * Reacts to a NewspaperListHolder event on the bus by asking the loader to fill its bundles'
 * newspapers again through reloadBundleInfo.
 */
package app.catalog.subscription;

import app.subscription.events.NewspaperListHolder;

import io.reactivex.functions.Consumer;

public final class ServiceChangedConsumer<T> implements Consumer<NewspaperListHolder> {
    public final CatalogBundleLoader loader;

    @Override
    public void accept(NewspaperListHolder newspaperListHolder) {
        CatalogBundleLoader.reloadBundleInfo(this.loader);
    }

    public ServiceChangedConsumer(CatalogBundleLoader loader) {
        this.loader = loader;
    }
}
