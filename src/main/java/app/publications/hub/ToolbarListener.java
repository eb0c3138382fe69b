/*
 * Handles three toolbar events for the publications controller. A selected filter goes to the
 * wrapped listener when the controller has a parent; otherwise it opens a filtered page through
 * the page controller. A changed filter updates the search state view model, and a chosen view
 * mode updates both the controller and the list view. The last two do nothing while the
 * controller's busy flag is set.
 */
package app.publications.hub;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import app.catalog.search.SearchStateViewModel;
import localstore.ui.ViewMode;
import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

public final class ToolbarListener implements PublicationsListToolbar.Listener {
    public final PublicationsController controller;
    /**
     * This may be null. When used, it is cast to the list-toolbar listener type, so a non-null
     * value must implement that type.
     */
    public final PublicationsToolbar.Listener toolbarListener;

    public ToolbarListener(PublicationsController publicationsController, PublicationsToolbar.Listener listener) {
        this.controller = publicationsController;
        this.toolbarListener = listener;
    }

    @Override
    public void onFilterSelected(NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(newspaperFilter, "filter");
        // With a parent controller the event is always delegated and no page is opened here. A
        // null delegate drops the event.
        if (this.controller.getParentController() != null) {
            PublicationsToolbar.Listener listener = this.toolbarListener;
            if (listener != null) {
                ((PublicationsListToolbar.Listener) listener).onFilterSelected(newspaperFilter);
                return;
            }
            return;
        }
        // The last argument is true only when the filter has a null cid and an empty cidList. For
        // example, a null cid with two cidList entries gives false.
        this.controller.getPageController().openFilteredPage(this.controller.getRouter(), false, newspaperFilter, newspaperFilter.cid == null && newspaperFilter.cidList.isEmpty());
    }

    @Override
    public void onFilterChanged(NewspaperFilter newspaperFilter) {
        Objects.requireNonNull(newspaperFilter, "filter");
        PublicationsController publicationsController = this.controller;
        // While busy, the change is dropped, not queued.
        if (!publicationsController.busy) {
            SearchStateViewModel searchStateViewModel = publicationsController.getPublicationsViewModel();
            if (searchStateViewModel != null) {
                // A missing view model throws, so filter changes must not arrive before it is set.
                searchStateViewModel.setFilter(newspaperFilter);
            } else {
                throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
            }
        }
    }

    @Override
    public void onViewModeSelected(ViewMode viewMode) {
        Objects.requireNonNull(viewMode, "mode");
        PublicationsController publicationsController = this.controller;
        if (!publicationsController.busy) {
            // The controller is updated first. The list view update is skipped if the view is
            // absent.
            publicationsController.setViewMode(viewMode);
            PublicationsListView publicationsListView = this.controller.publicationsListView;
            if (publicationsListView != null) {
                publicationsListView.setMode(viewMode);
            }
        }
    }
}
