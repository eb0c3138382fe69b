/*
 * Toggles the hub's loading status view from a Boolean stream: true makes it VISIBLE and false
 * makes it GONE.
 */
package app.publications.hub;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class HubLoadingObserver<T> implements Observer<Boolean> {
    public final StackController controller;

    public HubLoadingObserver(StackController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Boolean isLoading) {
        // getView is null when the controller has no view, and the status view may be missing from
        // the layout; either case skips the update.
        View view = controller.getView();
        if (view != null) {
            LoadingStatusView l = view.findViewById(R.id.hub_loading_status_view);
            if (l != null) {
                l.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        }
    }
}
