/*
 * Observes a resource and calls the details controller's updateContent on every change without
 * inspecting the new value, so any emission, including null, triggers a content refresh.
 */
package app.publications.hub;

import androidx.lifecycle.Observer;

import app.dialog.Resource;

public final class ControllerReloadObserver<T> implements Observer<Resource> {
    public final PublicationDetailsController controller;

    public ControllerReloadObserver(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Resource resource) {
        PublicationDetailsController.updateContent(controller);
    }
}
