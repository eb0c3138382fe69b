/*
 * Makes a tap on the issues fragment's refresh button call reload on its publications view model;
 * the tapped view itself is not used.
 */
package app.publications.hub;

import android.view.View;

import app.catalog.search.FilterViewModel;

public final class RefreshClickListener implements View.OnClickListener {

    public final PublicationsIssuesFragment controller;

    public RefreshClickListener(PublicationsIssuesFragment controller) {
        this.controller = controller;
    }

    @Override
    final public void onClick(View view) {
        // The view model is looked up from the controller on every click rather than kept by the
        // listener.
        FilterViewModel viewModel = this.controller.getPublicationsViewModel();
        // Reloading the catalogs is what this refresh button triggers.
        viewModel.reload();
    }
}
