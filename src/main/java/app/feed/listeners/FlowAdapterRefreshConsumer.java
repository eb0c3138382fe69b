/*
 * RxJava consumer that ignores the emitted value and makes the flow list's RecyclerView adapter
 * rebind every row.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class FlowAdapterRefreshConsumer implements io.reactivex.functions.Consumer {
    public final FlowBlockListView flowListView;

    @Override
    public final void accept(Object obj) {
        FlowBlockListView flowBlockListView = this.flowListView;
        // Skips the refresh while no adapter is attached to the RecyclerView.
        if (flowBlockListView.recyclerView.getAdapter() != null) {
            flowBlockListView.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public FlowAdapterRefreshConsumer(FlowBlockListView flowBlockListView) {
        this.flowListView = flowBlockListView;
    }
}
