/*
 * RxJava action that, when the details view model has a service or default, blocks on a
 * configuration fetch for it and stores the string as the view model's description. Otherwise it
 * does nothing.
 */
package app.catalog.search;

import io.reactivex.functions.Action;
import java.util.Objects;
import app.catalog.net.ImageUrls;

public final class ServiceConfigAction implements Action {
    public final PublicationDetailsViewModel owner;

    public ServiceConfigAction(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.owner = publicationDetailsViewModel;
    }

    @Override
    public final void run() {
        if (this.owner.getServiceOrDefault() != null) {
            PublicationDetailsViewModel publicationDetailsViewModel = this.owner;
            // A null fetch result throws before description changes.
            Object result = ImageUrls.fetchThumbnailUrls(publicationDetailsViewModel.getServiceOrDefault()).blockingGet();
            Objects.requireNonNull(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) result;
            Objects.requireNonNull(str, "<set-?>");
            publicationDetailsViewModel.description = str;
        }
    }
}
