/*
 * Rx Action that reads two URL strings from client configuration for the sync manager's default
 * service and stores them on MultiCatalogSearchVM. The thumbnail template goes into searchText and
 * the images URL into lastTitle.
 */
package app.catalog.search;

import io.reactivex.functions.Action;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;
import app.di.AppContainer;

import app.catalog.net.ImageUrls;

public final class ClientConfigLoader implements Action {
    public final MultiCatalogSearchVM owner;

    @Override
    public final void run() {
        Service service = Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getSyncManager().getDefaultService();
        // With no default service nothing is fetched, and both fields keep whatever they held
        // before.
        if (service != null) {
            MultiCatalogSearchVM multiCatalogSearchVM = this.owner;
            // blockingGet blocks the thread that runs this action until each Single emits, and it
            // rethrows if the Single fails.
            Object template = ImageUrls.fetchThumbnailUrls(service).blockingGet();
            Objects.requireNonNull(template, "ClientConfigService.getT\u2026rl(service).blockingGet()");
            multiCatalogSearchVM.searchText = (String) template;
            this.owner.lastTitle = (String) ImageUrls.fetchImagesUrl(service).blockingGet();
        }
    }

    public ClientConfigLoader(MultiCatalogSearchVM multiCatalogSearchVM) {
        this.owner = multiCatalogSearchVM;
    }
}
