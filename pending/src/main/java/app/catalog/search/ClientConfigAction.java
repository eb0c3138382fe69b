package app.catalog.search;

import com.evsanor.pressreader.android.core.Service;

import app.core.config.ClientConfigService;
import c1.v.c.k;
import s1.c.d0.a;

/**
 * Completable action that copies two client config values into a CatalogSearchVM, blocking the
 * calling thread while it does.
 */
public final class ClientConfigAction implements a {
    public final CatalogSearchVM owner;

    public ClientConfigAction(CatalogSearchVM catalogSearchVM) {
        this.owner = catalogSearchVM;
    }

    @Override // s1.c.d0.a
    public final void run() {
        // With no service the action returns and leaves both fields untouched.
        Service service = j.b.c.a.a.f("ServiceLocator.getInstance()");
        if (service != null) {
            CatalogSearchVM catalogSearchVM = this.owner;
            // blockingGet waits for the result, so this must not run on the main thread.
            Object result = ClientConfigService.getUrl(service).f();
            k.d(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            if (catalogSearchVM != null) {
                k.e(str, "<set-?>");
                catalogSearchVM.searchText = str;
                // The second value is cast without a null check, so lastTitle may end up null.
                this.owner.lastTitle = (String) ClientConfigService.getAlternateUrl(service).f();
                return;
            }
            throw null;
        }
    }
}
