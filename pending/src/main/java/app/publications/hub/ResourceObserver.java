package app.publications.hub;

import app.dialog.Resource;

/**
 * Reloads publications and reapplies the current view mode for each resource update.
 */
public final class ResourceObserver<T> implements o1.q.q {
    public final PublicationsController controller;

    public ResourceObserver(PublicationsController publicationsController) {
        this.controller = publicationsController;
    }

    @Override
    public final void a(Object obj) {
        Resource resource = (Resource) obj;
        BaseViewController.loadPublications$default(this.controller, null, false, 2, null);
        PublicationsController publicationsController = this.controller;
        publicationsController.applyViewMode(publicationsController.viewMode);
    }
}
