/*
 * Opens the details controller's overflow menu anchored on whichever view was clicked, through the
 * static showOverflowMenu.
 */
package app.publications.hub;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final PublicationDetailsController controller;

    public ViewClickListener(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    final public void onClick(View it) {
        PublicationDetailsController controller = this.controller;
        PublicationDetailsController.showOverflowMenu(controller, it);
    }
}
