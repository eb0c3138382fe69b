/*
 * On each SectionHeader event, calls buildSections on the owning PublicationsHubViewModel; the
 * event's own contents are never read.
 */
package app.catalog.search;

import io.reactivex.functions.Consumer;
import app.subscription.events.SectionHeader;

public final class RefreshOnHandleConsumer<T> implements Consumer {
    public final PublicationsHubViewModel owner;

    @Override
    public final void accept(Object obj) {
        SectionHeader sectionHeader = (SectionHeader) obj;
        this.owner.buildSections();
    }

    public RefreshOnHandleConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
