/*
 * Success handler for a catalog update that first clears the updating flag. If a cleanup was
 * requested in the meantime, it clears the catalog. Otherwise it stores the update time and device
 * language per service in preferences and publishes the new list as a NewspaperGroup event on
 * RxBus.
 */
package app.catalog2;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.List;

import app.di.AppContainer;
import app.subscription.events.NewspaperGroup;
import app.rx.RxBus;
import io.reactivex.functions.Consumer;

public final class CatalogUpdateConsumer implements Consumer {
    public final CatalogUpdater catalogUpdater;

    public CatalogUpdateConsumer(CatalogUpdater catalogUpdater) {
        this.catalogUpdater = catalogUpdater;
    }

    @Override
    public final void accept(Object obj) {
        CatalogUpdater catalogUpdater = this.catalogUpdater;
        List list = (List) obj;
        catalogUpdater.updating = false;
        if (catalogUpdater.pendingCleanup) {
            catalogUpdater.clearCatalog();
            // Returning here skips both the timestamp and the event, so a cleared catalog is never
            // recorded as freshly updated.
            return;
        }
        catalogUpdater.catalogEmpty = null;
        SharedPreferences.Editor edit = AppContainer.getInstance().getSettings().mainPrefs.edit();
        // Keys end with the service id, e.g. service 7 gives CatalogUpdateDate_7, so each service
        // keeps its own date and language.
        StringBuilder dateKey = new StringBuilder("CatalogUpdateDate_");
        dateKey.append(catalogUpdater.service.serviceId);
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background.
        edit.putLong(dateKey.toString(), new Date().getTime())
                .putString(new StringBuilder("ITEMS_UPDATE_DATE_LANGUAGE_").append(catalogUpdater.service.serviceId).toString(), catalogUpdater.getDeviceLanguage())
                .apply();
        RxBus bus = RxBus.instance;
        bus.subject.onNext(new NewspaperGroup(catalogUpdater, list));
    }
}
