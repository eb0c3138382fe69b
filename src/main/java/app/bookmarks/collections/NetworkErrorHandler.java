/*
 * Handles a failed feed page load. It logs the throwable and shows a short network-error toast
 * built from the application context. It then swaps the trailing loader row for the end row,
 * clears the loading flag and runs any pending ready callback once.
 */
package app.bookmarks.collections;

import android.content.Context;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class NetworkErrorHandler implements Consumer {
    public final HomeFeedAdapter adapter;

    @Override
    public final void accept(Object obj) {
        HomeFeedAdapter homeFeedAdapter = this.adapter;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(homeFeedAdapter);
        th.printStackTrace();
        Context c = AppContainer.getInstance().appContext;
        String string = AppContainer.getInstance().appContext.getString(R.string.error_network_error);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(c, string, 0).show();
        homeFeedAdapter.loading = true;
        homeFeedAdapter.removeTrailingLoader();
        homeFeedAdapter.loading = false;
        homeFeedAdapter.appendEndRow();
        homeFeedAdapter.loading = false;
        // The callback is cleared after it runs, so one registration fires at most once.
        Runnable runnable = homeFeedAdapter.onReady;
        if (runnable != null) {
            runnable.run();
            homeFeedAdapter.onReady = null;
        }
    }

    public NetworkErrorHandler(HomeFeedAdapter homeFeedAdapter) {
        this.adapter = homeFeedAdapter;
    }
}
