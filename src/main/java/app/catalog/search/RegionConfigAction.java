/*
 * RxJava action that, when the app container has a default service, loads a configuration string
 * and stores it as the publication search view model's query. With no default service it returns
 * without touching the view model.
 */
package app.catalog.search;

import io.reactivex.functions.Action;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;
import app.di.AppContainer;

import app.catalog.net.ImageUrls;

public final class RegionConfigAction implements Action {
    public final PublicationSearchViewModel owner;

    public RegionConfigAction(PublicationSearchViewModel publicationSearchViewModel) {
        this.owner = publicationSearchViewModel;
    }

    @Override
    public final void run() {
        Service service = Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getSyncManager().getDefaultService();
        if (service != null) {
            PublicationSearchViewModel publicationSearchViewModel = this.owner;
            // Both fetches use blockingGet, holding the running thread until each single emits. A
            // null first result throws NullPointerException and leaves query unchanged.
            Object result = ImageUrls.fetchThumbnailUrls(service).blockingGet();
            Objects.requireNonNull(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (publicationSearchViewModel != null) {
                Objects.requireNonNull(str, "<set-?>");
                publicationSearchViewModel.query = str;
                PublicationSearchViewModel publicationSearchViewModel2 = this.owner;
                // The second value is fetched but not stored.
                String str2 = (String) ImageUrls.fetchImagesUrl(service).blockingGet();
                if (publicationSearchViewModel2 == null) {
                    throw null;
                }
                return;
            }
            throw null;
        }
    }
}
