/*
 * LiveData observer for the fragment's item list. It first binds the resource's loading state and
 * message to the status view. Then it pushes the resource's value, or an empty list when there is
 * none, into the RecyclerView's adapter.
 */
package app.ixnotor.fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.Resource;
import app.ixnotor.adapter.IxnotorAdapter;
import app.view.util.AppUtils;

import java.util.Collections;
import java.util.List;

import androidx.lifecycle.Observer;

public final class ItemsObserver<T> implements Observer {
    /**
     * Message handed to the status binding along with each resource.
     */
    public final String statusMessage;

    public final IxnotorFragment fragment;

    public ItemsObserver(IxnotorFragment ixnotorFragment, String str) {
        this.fragment = ixnotorFragment;
        this.statusMessage = str;
    }

    @Override
    public void onChanged(Object obj) {
        Resource resource2 = (Resource) obj;
        if (resource2 != null) {
            AppUtils.bindLoadingStatus(resource2, this.fragment.statusView, null, this.statusMessage);
        }
        IxnotorFragment ixnotorFragment = this.fragment;
        // A resource with no value gives an empty list, so the adapter is cleared rather than left
        // showing earlier items.
        List list = (List) resource2.valueOrNull();
        if (list == null) {
            list = Collections.emptyList();
        }
        RecyclerView recyclerView = ixnotorFragment.recyclerView;
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        // Items are only pushed when the list has an IxnotorAdapter; any other adapter or no
        // view is a no-op.
        if (!(adapter instanceof IxnotorAdapter)) {
            adapter = null;
        }
        IxnotorAdapter ixnotorAdapter = (IxnotorAdapter) adapter;
        if (ixnotorAdapter != null) {
            ixnotorAdapter.setItems(list);
        }
    }
}
