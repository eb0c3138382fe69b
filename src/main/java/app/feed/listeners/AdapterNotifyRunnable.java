/*
 * Runnable that, when run, makes the RecyclerView adapter of the refresh callback's flow list view
 * rebind every row.
 */
package app.feed.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class AdapterNotifyRunnable implements Runnable {
    public final FlowBlockListView.RefreshCallback owner;

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = this.owner.flowListView.recyclerView.getAdapter();
        // When no adapter is attached yet there is nothing to refresh, so the call is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public AdapterNotifyRunnable(FlowBlockListView.RefreshCallback refreshCallback) {
        this.owner = refreshCallback;
    }
}
