/*
 * A RoundedThumbnail that loads as usual and then records a search publication click, with the
 * flag false, on the app's analytics tracker.
 */
package app.hub.adapters;

import android.content.Context;

import app.analytics2.CompositeAnalyticsTracker;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.dialog.IssueDetails;
import app.render.thumbnail.RoundedThumbnail;

import org.jetbrains.annotations.NotNull;
import io.reactivex.disposables.CompositeDisposable;

public final class RefreshPublicationsAction extends RoundedThumbnail {

    @Override
    public void loadInto(@NotNull final Context context, final boolean cover) {
        // The image load is started first, and the click is tracked after it, on every loadInto
        // call.
        super.loadInto(context, cover);
        final CompositeAnalyticsTracker preferencesStore = AppContainer.getInstance().preferencesStore;
        preferencesStore.trackSearchPublicationClick(false);
    }

    public RefreshPublicationsAction(PublicationsGridAdapter adapter, Issue issue, IssueDetails issueDetails, CompositeDisposable disposables, String cacheKey, int width, int width2) {
        // The adapter and issue arguments are not passed to the base class. Only the issue
        // details, disposables, cache key and widths are, together with the same fixed values that
        // OpenItemAction uses.
        super(issueDetails, disposables, cacheKey, width, width2, false, false, false, null, 480);
    }
}
