/*
 * Reflects a publication data resource in the loading status view and in the hub adapter. The
 * status view shows a bare loading state only while the resource is pending with empty data;
 * otherwise the shared binding helper decides what it shows. The adapter's state is updated only
 * when the data differs, either redrawing one position or rebuilding every block.
 */
package app.home;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.dialog.Resource;
import app.hub.flow.HubBlockAdapter;
import publication.data.PublicationData;
import app.view.util.AppUtils;

import java.util.List;
import java.util.Objects;

import androidx.lifecycle.Observer;

public final class LoadingObserver<T> implements Observer<Resource<? extends PublicationData>> {
    public final HomeController controller;

    public LoadingObserver(HomeController homeController) {
        this.controller = homeController;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Resource<? extends PublicationData> resource) {
        boolean empty;
        if (resource != null) {
            LoadingStatusView loadingStatusView = this.controller.loadingStatusView;
            if (loadingStatusView != null) {
                PublicationData value = resource.getValue();
                List<HubItem.Newspaper> list;
                // Counts as empty only when the data and its issue list exist and the issues,
                // latest issues and newspapers are all empty. Null data or a null issue list
                // counts as not empty.
                if (value != null && (list = value.issues) != null && list.isEmpty() && value.latestIssues.isEmpty() && value.newspapers.isEmpty()) {
                    empty = true;
                } else {
                    empty = false;
                }
                if ((resource instanceof Resource.Pending) && empty) {
                    loadingStatusView.showLoading(null);
                } else {
                    AppUtils.bindLoadingStatus(resource, loadingStatusView);
                }
            }
            HubBlockAdapter hubBlockAdapter = this.controller.adapter;
            if (hubBlockAdapter != null) {
                PublicationData value2 = resource.getValue();
                // A resource without a value is treated as the empty data set, so it can still be
                // compared with the adapter's state.
                if (value2 == null) {
                    value2 = PublicationData.EMPTY;
                }
                if (!Objects.equals(value2, hubBlockAdapter.getState())) {
                    if (hubBlockAdapter.getHubEnabled()) {
                        // The existing state object is updated in place, and only the updated
                        // position is redrawn.
                        hubBlockAdapter.getState().copyFrom(value2);
                        hubBlockAdapter.notifyItemChanged(hubBlockAdapter.getUpdatedPosition());
                    } else {
                        hubBlockAdapter.getState().copyFrom(value2);
                        hubBlockAdapter.items.clear();
                        hubBlockAdapter.addNewspaperBlocks();
                        hubBlockAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
