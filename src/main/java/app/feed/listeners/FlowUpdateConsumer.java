/*
 * Switches the home feed to the service carried by a ServicePairEvent and reloads the feed from
 * scratch.
 */
package app.feed.listeners;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import app.articles.parse.TopNewsFeedProvider;
import app.bookmarks.collections.HomeFeedAdapter;
import app.bookmarks.collections.ReadingPageLayout;
import app.subscription.events.ServicePairEvent;

import io.reactivex.functions.Consumer;

public final class FlowUpdateConsumer implements Consumer<ServicePairEvent> {

    public final HomeFeedView homeFeedView;

    @Override
    public final void accept(ServicePairEvent servicePairEvent) {
        // The feed source must be a TopNewsFeedProvider or the cast throws; its service is
        // replaced and its state reset before the adapter's resetFeed runs, so the reload starts
        // from the new service.
        TopNewsFeedProvider feedProvider = (TopNewsFeedProvider) homeFeedView.flowAdapter.feedSource;
        feedProvider.service = servicePairEvent.service;
        feedProvider.reset();
        HomeFeedAdapter homeFeedAdapter = homeFeedView.flowAdapter;
        if (homeFeedAdapter instanceof ReadingPageLayout) {
            ReadingPageLayout adapter = (ReadingPageLayout) homeFeedAdapter;
            if (adapter.items.size() > 0) {
                adapter.items.get(0);
            }
        }
        homeFeedView.flowAdapter.resetFeed();
    }

    public FlowUpdateConsumer(HomeFeedView homeFeedView) {
        this.homeFeedView = homeFeedView;
    }
}
