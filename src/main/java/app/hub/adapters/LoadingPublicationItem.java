/*
 * Publication thumbnail that runs the normal RoundedThumbnail load and then records a
 * search-publication click in the app's preferences store each time it is loaded into a context.
 */
package app.hub.adapters;

import android.content.Context;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog2.Issue;
import app.dialog.IssueDetails;
import app.render.thumbnail.RoundedThumbnail;
import app.di.AppContainer;
import io.reactivex.disposables.CompositeDisposable;

public final class LoadingPublicationItem extends RoundedThumbnail {
    public LoadingPublicationItem(FilteredPublicationsList baseNewspaperAdapter, Issue newspaper, IssueDetails issue, CompositeDisposable subscription, String title, int width, int height, boolean freePreviewEnabled, boolean selected, boolean detailsEnabled, NewspaperFilter.FilterMode filterMode) {
        super(issue, subscription, title, width, height, freePreviewEnabled, selected, detailsEnabled, filterMode);
    }

    @Override
    public void loadInto(Context context, boolean refresh) {
        // Loading runs first, so the click is recorded only after super.loadInto returns, and an
        // exception thrown while loading skips the tracking.
        super.loadInto(context, refresh);
        AppContainer.getInstance().preferencesStore.trackSearchPublicationClick(true);
    }
}
