/*
 * Asks the publications search controller to refresh its results whenever the observed resource
 * changes, regardless of the resource's content.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

import app.dialog.Resource;

public final class HubRefreshObserver implements Observer<Resource> {
    public final PublicationsSearchController hub;

    public HubRefreshObserver(PublicationsSearchController hub) {
        this.hub = hub;
    }

    @Override
    public void onChanged(Resource listResource) {
        hub.refreshResults();
    }
}
