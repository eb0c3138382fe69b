package app.publications.hub;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import c1.v.c.k;

/**
 * Once the list view reports ready, the view model's previous results are cleared.
 */
public final class ListReadyListener implements PublicationsListView.Listener {
    public final PublicationsController controller;

    public ListReadyListener(PublicationsController publicationsController) {
        this.controller = publicationsController;
    }

    @Override
    public void onListReady(PublicationsListView publicationsListView) {
        k.e(publicationsListView, "view");
        PublicationsController.getViewModel(this.controller).clearResults();
    }
}
