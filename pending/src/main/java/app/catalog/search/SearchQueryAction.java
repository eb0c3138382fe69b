package app.catalog.search;

import io.reactivex.functions.Action;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceLocator;

import app.core.config.ClientConfigService;

/**
 * Action that blocks to read a client config value and store it as the search query.
 */
public final class SearchQueryAction implements Action {
    public final SearchViewModel owner;

    public SearchQueryAction(SearchViewModel searchViewModel) {
        this.owner = searchViewModel;
    }

    @Override
    public final void run() {
        // With no service the query is left unchanged.
        Service service = Objects.requireNonNull(ServiceLocator.getInstance(), "ServiceLocator.getInstance()").getActiveService();
        if (service != null) {
            SearchViewModel searchViewModel = this.owner;
            // blockingGet waits for the result, so this must not run on the main thread.
            Object result = ClientConfigService.getUrl(service).blockingGet();
            Objects.requireNonNull(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (searchViewModel != null) {
                Objects.requireNonNull(str, "<set-?>");
                searchViewModel.query = str;
            } else {
                throw null;
            }
        }
    }
}
