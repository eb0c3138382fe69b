/*
 * Routes the issues toolbar's filter changes to the page controller; the selection and view-mode
 * callbacks do nothing. A changed filter opens a filtered page on the fragment's router.
 */
package app.publications.hub;

import localstore.ui.ViewMode;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

public final class PublicationsToolbarListener implements PublicationsListToolbar.Listener {
    public final PublicationsIssuesFragment controller;

    public PublicationsToolbarListener(PublicationsIssuesFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onFilterSelected(NewspaperFilter filter) {
    }

    @Override
    public void onFilterChanged(NewspaperFilter filter) {
        // The last argument is true only when the filter has no cid and an empty cidList. For
        // example, cid null with an empty cidList gives hasCidFilter false, so true is passed.
        boolean hasCidFilter = (filter.cid != null) || !filter.cidList.isEmpty();
        controller.getPageController().openFilteredPage(controller.getRouter(), false, filter, !hasCidFilter);
    }

    @Override
    public void onViewModeSelected(ViewMode mode) {
    }
}
