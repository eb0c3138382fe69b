package app.catalog.search;

/**
 * Completion action that rebuilds the hub sections.
 */
public final class RefreshRunnable implements s1.c.d0.a {
    public final PublicationsHubViewModel owner;

    @Override
    public final void run() {
        this.owner.buildSections();
    }

    public RefreshRunnable(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
