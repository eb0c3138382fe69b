/*
 * Sets up the view model fields that BuildHubStateCallable reads. For the default service it
 * fetches the thumbnail URLs into query and decides isInitialLoad. When there is no default
 * service, neither field changes.
 */
package app.catalog.hub;

import com.evsanor.pressreader.android.core.Service;

import app.catalog2.UpdaterRegistry;
import app.catalog.net.ImageUrls;
import app.di.AppContainer;

import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;

public final class ServiceStateUpdater implements Action {

    public final HubViewModel viewModel;

    public ServiceStateUpdater(HubViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service != null) {
            UpdaterRegistry.getUpdater(service);
            HubViewModel hubViewModel = this.viewModel;
            // blockingGet holds the calling thread until the Single emits. An error from the fetch
            // is thrown out of run.
            hubViewModel.query = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
            // isInitialLoad stays true when publications are enabled in the session. Otherwise it
            // is true only if the subscription status for this service equals 1.
            boolean initialLoad = true;
            if (!AppContainer.getInstance().getSessionManager().publications.enabled) {
                if (AppContainer.getInstance().subscriptionManager.getStatus(java.util.Collections.singletonList(service)) != 1) {
                    initialLoad = false;
                }
            }
            hubViewModel.isInitialLoad = initialLoad;
        }
    }
}
