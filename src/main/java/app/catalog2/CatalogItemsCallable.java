/*
 * Builds a newspaper filter scoped to the updater's service and restricted to seven columns, then
 * runs a filtered query on the library repository. As a Callable, the query runs on whatever
 * thread invokes call().
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.di.AppContainer;
import app.view.util.AppUtils;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class CatalogItemsCallable implements Callable {
    public final CatalogUpdater catalogUpdater;

    public CatalogItemsCallable(CatalogUpdater catalogUpdater) {
        this.catalogUpdater = catalogUpdater;
    }

    @Override
    public final Object call() {
        CatalogUpdater catalogUpdater = this.catalogUpdater;
        Objects.requireNonNull(catalogUpdater);
        NewspaperFilter filter = AppUtils.createNewspaperFilter();
        filter.setService(catalogUpdater.service);
        // Only these columns are fetched, which keeps the rows limited to ids, dates and version
        // fields.
        filter.setColumns(new String[]{"cid", "date_activated", "date_latest", "expunge_version", "layout_version",
                "radio_disabled", "issue_version"});
        return AppContainer.getInstance().getLibraryRepository().queryFiltered(filter, null);
    }
}
