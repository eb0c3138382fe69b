/*
 * LiveData observer that shows the state of an interests search in the view's loading status view,
 * labelled with the searching string.
 */
package app.publications.listeners;

import android.content.Context;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.dialog.Resource;
import androidx.lifecycle.Observer;
import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

public final class SearchLoadingObserver implements Observer {
    public final SearchResultsInterestsView view;

    public SearchLoadingObserver(SearchResultsInterestsView searchResultsInterestsView) {
        this.view = searchResultsInterestsView;
    }

    @Override
    public void onChanged(Object obj) {
        // A null resource is ignored. Any other resource requires loadingStatusView to be
        // initialised, or UninitializedPropertyAccessException is thrown. The view's context is
        // needed to read the label.
        Resource resource = (Resource) obj;
        if (resource != null) {
            LoadingStatusView loadingStatusView = this.view.loadingStatusView;
            if (loadingStatusView != null) {
                Context context = this.view.getContext();
                Objects.requireNonNull(context, "context");
                app.view.util.AppUtils.bindLoadingStatus(resource, loadingStatusView, context.getResources().getString(R.string.searching));
            } else {
                throw new UninitializedPropertyAccessException("lateinit property loadingStatusView has not been initialized");
            }
        }
    }
}
