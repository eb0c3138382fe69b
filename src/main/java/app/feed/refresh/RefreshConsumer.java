/*
 * Reacts to each ClearCacheEvent by passing the application context of the given container to
 * AppUtils.onCacheCleared. The cast throws ClassCastException for any other event type.
 */
package app.feed.refresh;

import android.content.Context;

import app.di.AppContainer;
import app.subscription.events.ClearCacheEvent;
import app.view.util.AppUtils;

import io.reactivex.functions.Consumer;

public final class RefreshConsumer implements Consumer {
    public final AppContainer host;

    public RefreshConsumer(AppContainer appContainer) {
        this.host = appContainer;
    }

    @Override
    public final void accept(Object o) {
        ClearCacheEvent clearCacheEvent = (ClearCacheEvent) o;
        Context context = this.host.appContext;
        AppUtils.onCacheCleared(context);
    }
}
