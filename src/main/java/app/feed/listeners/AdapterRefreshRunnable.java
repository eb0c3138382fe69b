/*
 * Finishes a pull-to-refresh on the home feed: it sets the view's flow adapter on its RecyclerView
 * again, then stops the swipe spinner.
 */
package app.feed.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

public final class AdapterRefreshRunnable implements Runnable {
    public final HomeFeedView homeView;
    public final SwipeRefreshLayout refreshLayout;

    @Override
    public final void run() {
        FlowBlockListView nativeFlowView = this.homeView;
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        // Setting the adapter again makes the RecyclerView recycle its current row views and bind
        // every row afresh from the adapter's data.
        nativeFlowView.recyclerView.setAdapter(nativeFlowView.flowAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    public AdapterRefreshRunnable(HomeFeedView homeView, SwipeRefreshLayout refreshLayout) {
        this.homeView = homeView;
        this.refreshLayout = refreshLayout;
    }
}
