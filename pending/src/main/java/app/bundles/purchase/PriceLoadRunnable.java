package app.bundles.purchase;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ImageUrls;
import app.util.ServiceLocatorHelper;

/**
 * Completion action that publishes a title for the current service once loading finishes.
 */
public final class PriceLoadRunnable implements s1.c.d0.a {
    public final BundlesViewModel viewModel;

    public PriceLoadRunnable(BundlesViewModel bundlesViewModel) {
        this.viewModel = bundlesViewModel;
    }

    @Override
    public final void run() {
        Service service = ServiceLocatorHelper.getCurrentService("ServiceLocator.getInstance()");
        // Without a current service the title is left unchanged.
        if (service != null) {
            // f() waits for the result on the calling thread, so this should run off the main
            // thread.
            String title = (String) ImageUrls.fetchThumbnailUrls(service).f();
            this.viewModel.title.i(title);
        }
    }
}
