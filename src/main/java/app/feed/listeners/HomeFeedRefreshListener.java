/*
 * Handles pull-to-refresh on the home feed by showing the spinner and swapping in a freshly built
 * adapter over a new top-news provider.
 */
package app.feed.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import app.articles.parse.TopNewsFeedProvider;

public final class HomeFeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final HomeFeedView homeFeedView;
    public final SwipeRefreshLayout refreshLayout;

    @Override
    public final void onRefresh() {
        HomeFeedView view = homeFeedView;
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        refreshLayout.setRefreshing(true);
        TopNewsFeedProvider feedProvider = new TopNewsFeedProvider(null);

        // The new adapter reuses the view's wrapped listener, view factory, navigator and mode,
        // gets TRUE as its refresh flag, and is handed an AdapterRefreshRunnable holding the view
        // and the refresh layout.
        view.flowAdapter = view.createAdapter(feedProvider, view.wrapListener(view.articleListener), view.viewFactory,
                view.flowNavigator, view.mode, Boolean.TRUE, new AdapterRefreshRunnable(view, refreshLayout));
    }

    public HomeFeedRefreshListener(HomeFeedView homeFeedView, SwipeRefreshLayout refreshLayout) {
        this.homeFeedView = homeFeedView;
        this.refreshLayout = refreshLayout;
    }
}
