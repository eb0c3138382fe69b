package app.publications.hub;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.dialog.Resource;
import app.utils.AppUtils;
import c1.v.c.k;

/**
 * Forwards each loading resource to the loading status view; a null resource fails the check.
 */
public final class HubLoadingObserver2<T> implements o1.q.q {
    public final LoadingStatusView loadingStatusView;

    public HubLoadingObserver2(LoadingStatusView loadingStatusView) {
        this.loadingStatusView = loadingStatusView;
    }

    @Override
    public final void a(Object obj) {
        Resource resource = (Resource) obj;
        k.d(resource, "it");
        AppUtils.bindLoadingStatus$default(resource, this.loadingStatusView, null, 2);
    }
}
