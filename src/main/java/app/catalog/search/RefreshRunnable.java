/*
 * Rx Action with no input that calls buildSections on the owning hub view model each time it runs.
 */
package app.catalog.search;

import io.reactivex.functions.Action;

public final class RefreshRunnable implements Action {
    public final PublicationsHubViewModel owner;

    @Override
    public final void run() {
        this.owner.buildSections();
    }

    public RefreshRunnable(PublicationsHubViewModel publicationsHubViewModel) {
        this.owner = publicationsHubViewModel;
    }
}
