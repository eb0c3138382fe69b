/*
 * On each DismissEvent, calls buildSections on the owning PublicationsHubViewModel; the event's
 * own contents are never read here at all.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.subscription.events.DismissEvent;

public final class RefreshOnTypeConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        DismissEvent dismissEvent = (DismissEvent) obj;
        this.owner.buildSections();
    }

    public RefreshOnTypeConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
