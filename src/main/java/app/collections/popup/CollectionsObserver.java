/*
 * Observes the collections Resource for the popup. It pushes the list into the RecyclerView's
 * CollectionsAdapter, or an empty list when the resource holds none. On first use it creates and
 * attaches the adapter with a CollectionSelectionHandler, then updates the loading view from the
 * same resource.
 */
package app.collections.popup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.CollectionList;
import app.dialog.Resource;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class CollectionsObserver implements Observer {
    public final CollectionsPopupFragment fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        CollectionsPopupFragment collectionsPopupFragment = this.fragment;
        CollectionList collectionList = (CollectionList) resource.getValue();
        RecyclerView recyclerView = collectionsPopupFragment.recyclerView;
        // The list view and the loading view are checked for null separately, so the loading view
        // still updates when there is no RecyclerView.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Any adapter of another type is treated as absent and replaced by a new
            // CollectionsAdapter.
            if (!(adapter instanceof CollectionsAdapter)) {
                adapter = null;
            }
            CollectionsAdapter collectionsAdapter = (CollectionsAdapter) adapter;
            if (collectionsAdapter == null) {
                collectionsAdapter = new CollectionsAdapter();
                collectionsAdapter.listener = new CollectionSelectionHandler(collectionsPopupFragment);
                recyclerView.setAdapter(collectionsAdapter);
            }
            // A resource may carry no value; an empty list then clears the rows rather than
            // leaving stale ones visible.
            if (collectionList == null) {
                collectionList = new CollectionList(0, 0);
            }
            collectionsAdapter.collections = collectionList;
            collectionsAdapter.notifyDataSetChanged();
        }
        CollectionsPopupFragment collectionsPopupFragment2 = this.fragment;
        LoadingStatusView loadingStatusView = collectionsPopupFragment2.loadingView;
        if (loadingStatusView != null) {
            // Passes the whole resource and the collections_empty_result string to
            // bindLoadingStatus, which drives the loading view's state.
            AppUtils.bindLoadingStatus(resource, loadingStatusView, null, collectionsPopupFragment2.getString(R.string.collections_empty_result));
        }
    }

    public CollectionsObserver(CollectionsPopupFragment collectionsPopupFragment) {
        this.fragment = collectionsPopupFragment;
    }
}
