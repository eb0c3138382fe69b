package app.catalog.search;

import com.evsanor.pressreader.android.core.Service;

import app.core.config.ClientConfigService;
import c1.v.c.k;
import s1.c.d0.a;

/**
 * Action that blocks to read a client config value and store it as the search query.
 */
public final class SearchQueryAction implements a {
    public final SearchViewModel owner;

    public SearchQueryAction(SearchViewModel searchViewModel) {
        this.owner = searchViewModel;
    }

    @Override // s1.c.d0.a
    public final void run() {
        // With no service the query is left unchanged.
        Service service = j.b.c.a.a.f("ServiceLocator.getInstance()");
        if (service != null) {
            SearchViewModel searchViewModel = this.owner;
            // blockingGet waits for the result, so this must not run on the main thread.
            Object result = ClientConfigService.getUrl(service).f();
            k.d(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (searchViewModel != null) {
                k.e(str, "<set-?>");
                searchViewModel.query = str;
            } else {
                throw null;
            }
        }
    }
}
