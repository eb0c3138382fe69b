/*
 * On each SyncEvent, calls buildSections on the owning PublicationsHubViewModel; nothing in the
 * event is read.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.subscription.events.SyncEvent;

public final class RefreshOnEventConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        SyncEvent syncEvent = (SyncEvent) obj;
        this.owner.buildSections();
    }

    public RefreshOnEventConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
