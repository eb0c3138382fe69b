package app.catalog.search;

import app.subscription.events.SectionHeader;

/**
 * Rebuilds the hub sections whenever a section header event arrives.
 */
public final class RefreshOnHandleConsumer<T> implements s1.c.d0.e {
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
