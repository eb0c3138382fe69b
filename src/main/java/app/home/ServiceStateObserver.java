/*
 * Acts on each hub event at most once. An event already marked dismissed is dropped; otherwise it
 * is marked and then handled. An open event opens the publications manager with true, and a reload
 * event points the feed repository at the sync manager's default service and resets the feed.
 * Other event types are marked but cause no action.
 */
package app.home;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.bookmarks.collections.HomeFeedAdapter;
import app.articles.parse.AbstractFeedProvider;
import app.dialog.FlagHolder;
import app.catalog.hub.HubViewModelContract;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class ServiceStateObserver<T> implements Observer<HubViewModelContract.HubEvent> {
    public final HomeController controller;

    public ServiceStateObserver(HomeController homeController) {
        this.controller = homeController;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(HubViewModelContract.HubEvent hubEvent) {
        FlagHolder event = hubEvent;
        if (event != null) {
            // An event is handled only once.
            if (event.dismissed) {
                // LiveData can hand the same event object to an observer again, and this flag
                // stops it from being handled a second time.
                event = null;
            } else {
                event.dismissed = true;
            }
            if (event != null) {
                HomeController homeController = this.controller;
                Objects.requireNonNull(homeController);
                if (event instanceof HubViewModelContract.HubEvent.OpenEvent) {
                    homeController.openPublicationsManager(true);
                    return;
                }
                if (event instanceof HubViewModelContract.HubEvent.ReloadEvent) {
                    Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                    // Without a default service the reload does nothing, and the feed stays as it
                    // was.
                    if (service != null) {
                        homeController.feedRepository.setService(service);
                        HomeFeedAdapter homeFeedAdapter = homeController.adapter;
                        if (homeFeedAdapter != null) {
                            AbstractFeedProvider feedProvider2 = homeFeedAdapter.feedSource;
                            if (feedProvider2 != null) {
                                // A null adapter or a null feed source skips only its own reset.
                                feedProvider2.reset();
                            }
                        }
                        HomeFeedAdapter homeFeedAdapter2 = homeController.adapter;
                        if (homeFeedAdapter2 != null) {
                            homeFeedAdapter2.resetFeed();
                        }
                    }
                }
            }
        }
    }
}
