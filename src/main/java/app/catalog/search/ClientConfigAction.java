/*
 * RxJava action that loads two configuration strings for the app container's default service. It
 * stores the first as the catalog search view model's searchText and the second as its lastTitle.
 * When there is no default service it does nothing.
 */
package app.catalog.search;

import io.reactivex.functions.Action;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;
import app.di.AppContainer;

import app.catalog.net.ImageUrls;

public final class ClientConfigAction implements Action {
    public final CatalogSearchVM owner;

    public ClientConfigAction(CatalogSearchVM catalogSearchVM) {
        this.owner = catalogSearchVM;
    }

    @Override
    public final void run() {
        Service service = Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getSyncManager().getDefaultService();
        if (service != null) {
            CatalogSearchVM catalogSearchVM = this.owner;
            // Each blockingGet holds the thread running this action until the single emits. A null
            // first result throws before anything is stored.
            Object result = ImageUrls.fetchThumbnailUrls(service).blockingGet();
            Objects.requireNonNull(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (catalogSearchVM != null) {
                Objects.requireNonNull(str, "<set-?>");
                catalogSearchVM.searchText = str;
                this.owner.lastTitle = (String) ImageUrls.fetchImagesUrl(service).blockingGet();
                return;
            }
            throw null;
        }
    }
}
