/*
 * Refreshes the issues fragment on each resource change by rebinding its toolbar with a null
 * filter list and then calling updateContent. The resource's value is not read.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

import app.dialog.Resource;

public final class PublicationsRefreshObserver implements Observer<Resource> {

    public final PublicationsIssuesFragment controller;

    public PublicationsRefreshObserver(PublicationsIssuesFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Resource listResource) {
        BaseViewController.bindToolbar(controller, null, false, 2, null);
        controller.updateContent();
    }
}
