package app.catalog.search;

import app.core.config.ClientConfigService;
import c1.v.c.k;
import s1.c.d0.a;

/**
 * Action that blocks to read a client config value into the details view model's description.
 */
public final class ServiceConfigAction implements a {
    public final PublicationDetailsViewModel owner;

    public ServiceConfigAction(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.owner = publicationDetailsViewModel;
    }

    @Override // s1.c.d0.a
    public final void run() {
        // With no service the description is left as it is.
        if (this.owner.getServiceOrDefault() != null) {
            PublicationDetailsViewModel publicationDetailsViewModel = this.owner;
            // blockingGet blocks the calling thread.
            Object result = ClientConfigService.getUrl(publicationDetailsViewModel.getServiceOrDefault()).f();
            k.d(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            k.e(str, "<set-?>");
            publicationDetailsViewModel.description = str;
        }
    }
}
