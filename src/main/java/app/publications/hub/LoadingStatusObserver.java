/*
 * Passes each Resource emitted through LiveData to AppUtils.bindLoadingStatus, together with the
 * loading status view given at construction.
 */
package app.publications.hub;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.dialog.Resource;
import app.view.util.AppUtils;
import androidx.lifecycle.Observer;
import java.util.Objects;

public final class LoadingStatusObserver implements Observer {
    public final LoadingStatusView loadingStatusView;

    public LoadingStatusObserver(LoadingStatusView loadingStatusView) {
        this.loadingStatusView = loadingStatusView;
    }

    @Override
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        // A null emission throws NullPointerException instead of reaching the binder.
        Objects.requireNonNull(resource, "it");
        AppUtils.bindLoadingStatus(resource, this.loadingStatusView);
    }
}
