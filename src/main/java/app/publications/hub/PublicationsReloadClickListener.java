/*
 * Each click goes through the controller's getter, so the reload reaches whatever view model the
 * controller holds at click time.
 */
package app.publications.hub;

import android.view.View;

/**
 * Click handler that asks the view model to reload.
 */
public final class PublicationsReloadClickListener implements View.OnClickListener {
    public final PublicationsController controller;

    public PublicationsReloadClickListener(PublicationsController publicationsController) {
        this.controller = publicationsController;
    }

    @Override
    public final void onClick(View view) {
        this.controller.getPublicationsViewModel().reload();
    }
}
