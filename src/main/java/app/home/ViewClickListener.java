/*
 * Header click handler for the hub block adapter that passes the clicked view to the controller's
 * openArticle; a null view throws NullPointerException.
 */
package app.home;

import android.view.View;

import java.util.Objects;

import app.hub.flow.HubBlockAdapter;

public final class ViewClickListener implements HubBlockAdapter.OnHeaderClickListener {
    public final HomeController controller;

    public ViewClickListener(HomeController homeController) {
        this.controller = homeController;
    }

    @Override // app.hub.flow.HubBlockAdapter.OnHeaderClickListener
    public final void onHeaderClick(View view) {
        Objects.requireNonNull(view, "view");
        this.controller.openArticle(view);
    }
}
