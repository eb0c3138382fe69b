/*
 * Runnable that, when run, rebuilds the sections of the hub view model reached through the rebuild
 * trigger's owner.
 */
package app.catalog.search;

public final class DeferredReloadRunnable implements Runnable {
    public final PublicationsHubViewModel.RebuildTrigger owner;

    public DeferredReloadRunnable(PublicationsHubViewModel.RebuildTrigger rebuildTrigger) {
        this.owner = rebuildTrigger;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.owner.buildSections();
    }
}
