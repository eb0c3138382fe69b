/*
 * RxJava action that looks up the app container's default service and, when one exists, blocks on
 * a configuration fetch. It stores the returned string as the search view model's thumbnailUrl,
 * and does nothing when there is no default service.
 */
package app.catalog.search;

import io.reactivex.functions.Action;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;
import app.di.AppContainer;

import app.catalog.net.ImageUrls;

public final class SearchQueryAction implements Action {
    public final SearchViewModel owner;

    public SearchQueryAction(SearchViewModel searchViewModel) {
        this.owner = searchViewModel;
    }

    @Override
    public final void run() {
        Service service = Objects.requireNonNull(AppContainer.getInstance(), "ServiceLocator.getInstance()").getSyncManager().getDefaultService();
        if (service != null) {
            SearchViewModel searchViewModel = this.owner;
            // blockingGet waits on the running thread, and a null result throws before
            // thumbnailUrl is assigned.
            Object result = ImageUrls.fetchThumbnailUrls(service).blockingGet();
            Objects.requireNonNull(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (searchViewModel != null) {
                Objects.requireNonNull(str, "<set-?>");
                searchViewModel.thumbnailUrl = str;
            } else {
                throw null;
            }
        }
    }
}
