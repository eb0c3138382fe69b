/*
 * Touch listener that opens the catalog filter, set to show all newspapers, when a touch on the
 * home feed view is released.
 */
package app.feed.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.di.AppContainer;
import app.nav.Navigator;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

public final class HomeFeedTouchListener implements View.OnTouchListener {
    public final HomeFeedView feedView;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        HomeFeedView homeFeedView = this.feedView;
        // Action 1 is MotionEvent.ACTION_UP, so the filter opens once per gesture, not on press or
        // move.
        if (motionEvent.getAction() == 1) {
            com.bluelinelabs.conductor.Router router = Navigator.findRouter(homeFeedView.getContext());
            AppContainer.getInstance().getHostConfig().openCatalogFilter(router, new NewspaperFilter(NewspaperFilter.FilterMode.All), false, true);
        }
        // Returning true for every event consumes the whole gesture, so no other handling of it
        // runs.
        return true;
    }

    public HomeFeedTouchListener(HomeFeedView homeFeedView) {
        this.feedView = homeFeedView;
    }
}
