/*
 * On each Resource change, rebinds the toolbar and reapplies the controller's current view mode.
 * The resource is cast but never read.
 */
package app.publications.hub;

import app.dialog.Resource;
import androidx.lifecycle.Observer;

public final class ResourceObserver implements Observer {
    public final PublicationsController controller;

    public ResourceObserver(PublicationsController publicationsController) {
        this.controller = publicationsController;
    }

    @Override
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        BaseViewController.bindToolbar(this.controller, null, false, 2, null);
        PublicationsController publicationsController = this.controller;
        // Passing the current mode back in re-runs setViewMode without changing the mode.
        publicationsController.setViewMode(publicationsController.viewMode);
    }
}
