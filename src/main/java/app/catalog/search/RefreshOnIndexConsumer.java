/*
 * On each NewspaperListHolder event, calls buildSections on the owning PublicationsHubViewModel;
 * the event's own contents are never read.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.subscription.events.NewspaperListHolder;

public final class RefreshOnIndexConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        NewspaperListHolder newspaperListHolder = (NewspaperListHolder) obj;
        this.owner.buildSections();
    }

    public RefreshOnIndexConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
