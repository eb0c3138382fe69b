package app.catalog.search;

import io.reactivex.functions.Action;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceLocator;

import app.core.config.ClientConfigService;

/**
 * Completable action that blocks to read a client config value and store it as the search view
 * model's query.
 */
public final class RegionConfigAction implements Action {
    public final PublicationSearchViewModel owner;

    public RegionConfigAction(PublicationSearchViewModel publicationSearchViewModel) {
        this.owner = publicationSearchViewModel;
    }

    @Override
    public final void run() {
        // With no service the action returns without changing the query.
        Service service = Objects.requireNonNull(ServiceLocator.getInstance(), "ServiceLocator.getInstance()").getActiveService();
        if (service != null) {
            PublicationSearchViewModel publicationSearchViewModel = this.owner;
            // blockingGet waits for the result, so this must run off the main thread.
            Object result = ClientConfigService.getUrl(service).blockingGet();
            Objects.requireNonNull(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (publicationSearchViewModel != null) {
                Objects.requireNonNull(str, "<set-?>");
                publicationSearchViewModel.query = str;
                PublicationSearchViewModel publicationSearchViewModel2 = this.owner;
                // The second value is fetched but not stored.
                String str2 = (String) ClientConfigService.getAlternateUrl(service).blockingGet();
                // Reaching this branch means the owner was already non-null above, so the throw
                // cannot fire.
                if (publicationSearchViewModel2 == null) {
                    throw null;
                }
                return;
            }
            throw null;
        }
    }
}
