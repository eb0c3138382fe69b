/*
 * Handles the publications list's near-end callback by clearing the results held by the
 * controller's publications view model.
 */
package app.publications.hub;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import java.util.Objects;


public final class ListReadyListener implements PublicationsListView.Listener {
    public final PublicationsController controller;

    public ListReadyListener(PublicationsController publicationsController) {
        this.controller = publicationsController;
    }

    @Override
    public void onNearEnd(PublicationsListView publicationsListView) {
        Objects.requireNonNull(publicationsListView, "view");
        // The list view argument is only null-checked; nothing is read from it.
        this.controller.getPublicationsViewModel().clearResults();
    }
}
