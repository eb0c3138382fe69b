package app.publications.listeners;

import android.content.Context;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.dialog.Resource;
import app.ui.helpers.ViewHelpers;

/**
 * Observer that shows the loading state of a search in the view's status view.
 */
public final class SearchLoadingObserver<T> implements o1.q.q {
    public final SearchResultsInterestsView view;

    public SearchLoadingObserver(SearchResultsInterestsView searchResultsInterestsView) {
        this.view = searchResultsInterestsView;
    }

    @Override
    public void a(Object obj) {
        Resource resource = (Resource) obj;
        // Null resources are ignored.
        if (resource != null) {
            // The status view must be set by the time a result arrives; if it is not, this throws.
            LoadingStatusView loadingStatusView = this.view.loadingStatusView;
            if (loadingStatusView != null) {
                Context context = this.view.getContext();
                c1.v.c.k.d(context, "context");
                ViewHelpers.bindLoadingStatus(resource, loadingStatusView, context.getResources().getString(R.string.searching));
            } else {
                c1.v.c.k.m("loadingStatusView");
                throw null;
            }
        }
    }
}
