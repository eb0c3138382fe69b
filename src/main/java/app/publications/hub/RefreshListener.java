/*
 * Swipe-to-refresh callback that calls scrollToTop on the publications view controller's view
 * model and does nothing else.
 */
package app.publications.hub;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PublicationsViewController controller;

    public RefreshListener(PublicationsViewController publicationsViewController) {
        this.controller = publicationsViewController;
    }

    @Override
    public final void onRefresh() {
        PublicationsViewController.getViewModel(this.controller).scrollToTop();
    }
}
