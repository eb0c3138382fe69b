/*
 * Loads a string for the default sync service and posts it to the view model's title LiveData.
 * When no default service exists, nothing is posted.
 */
package app.bundles.purchase;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ImageUrls;
import app.di.AppContainer;
import io.reactivex.functions.Action;

public final class PriceLoadRunnable implements Action {
    public final BundlesViewModel viewModel;

    public PriceLoadRunnable(BundlesViewModel bundlesViewModel) {
        this.viewModel = bundlesViewModel;
    }

    @Override
    public final void run() {
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service != null) {
            // blockingGet holds the calling thread until the single value arrives. postValue then
            // hands it to the LiveData observers on the main thread.
            String title = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
            this.viewModel.title.postValue(title);
        }
    }
}
