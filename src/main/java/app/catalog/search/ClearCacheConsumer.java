/*
 * On each ServiceFlagEvent, resets the hub view model's _sections to an empty Resource. It uses
 * setValue, so this consumer must run on the main thread.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.dialog.Resource;
import app.subscription.events.ServiceFlagEvent;

public final class ClearCacheConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        ServiceFlagEvent serviceFlagEvent = (ServiceFlagEvent) obj;
        this.owner._sections.setValue(new Resource.Empty<>());
    }

    public ClearCacheConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
