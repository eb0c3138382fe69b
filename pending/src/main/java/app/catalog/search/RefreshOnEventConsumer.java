package app.catalog.search;

import app.subscription.events.SyncEvent;

/**
 * Rebuilds the hub sections whenever a sync event arrives; the event itself is ignored.
 */
public final class RefreshOnEventConsumer<T> implements s1.c.d0.e {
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
