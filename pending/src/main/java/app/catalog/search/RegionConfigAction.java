package app.catalog.search;

import com.evsanor.pressreader.android.core.Service;

import app.core.config.ClientConfigService;
import c1.v.c.k;
import s1.c.d0.a;

/**
 * Completable action that blocks to read a client config value and store it as the search view
 * model's query.
 */
public final class RegionConfigAction implements a {
    public final PublicationSearchViewModel owner;

    public RegionConfigAction(PublicationSearchViewModel publicationSearchViewModel) {
        this.owner = publicationSearchViewModel;
    }

    @Override // s1.c.d0.a
    public final void run() {
        // With no service the action returns without changing the query.
        Service service = j.b.c.a.a.f("ServiceLocator.getInstance()");
        if (service != null) {
            PublicationSearchViewModel publicationSearchViewModel = this.owner;
            // blockingGet waits for the result, so this must run off the main thread.
            Object result = ClientConfigService.getUrl(service).f();
            k.d(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (publicationSearchViewModel != null) {
                k.e(str, "<set-?>");
                publicationSearchViewModel.query = str;
                PublicationSearchViewModel publicationSearchViewModel2 = this.owner;
                // The second value is fetched but not stored.
                String str2 = (String) ClientConfigService.getAlternateUrl(service).f();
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
