/*
 * Re-renders a publication details controller whenever an observed resource changes. The resource
 * itself is ignored, and the static updateContent reads the controller's own state instead.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

import app.dialog.Resource;

public final class ControllerRefreshObserver<T> implements Observer<Resource> {
    public final PublicationDetailsController controller;

    public ControllerRefreshObserver(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Resource payloadResource) {
        PublicationDetailsController.updateContent(controller);
    }
}
