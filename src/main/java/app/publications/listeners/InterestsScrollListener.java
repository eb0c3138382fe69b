/*
 * Scroll listener for the interests list. Any vertical movement posts false to the view model's
 * visible state. When CatalogHelpers reports fewer than 20 cells until the end, it calls the view
 * model's onStart.
 */
package app.publications.listeners;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.article.share.CatalogHelpers;
import app.catalog.search.SearchViewModel;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

import kotlin.jvm.internal.Intrinsics;

public final class InterestsScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultsInterestsView view;

    public InterestsScrollListener(SearchResultsInterestsView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // dy is zero for RecyclerView's layout-only callbacks, so only a real vertical scroll, in
        // either direction, posts false.
        if (dy != 0) {
            // get() can yield null, and every use of the view model is guarded.
            SearchViewModel viewModel = view.tabRef.get();
            if (viewModel != null) {
                MutableLiveData<Boolean> visibleState = viewModel.getVisibleState();
                if (visibleState != null) {
                    // postValue hands the value to the main thread rather than setting it at once.
                    visibleState.postValue(false);
                }
            }
        }
        int cellsUntilEnd = CatalogHelpers.getCellsUntilEnd(recyclerView);
        // A negative count returns before the load check.
        if (cellsUntilEnd < 0) {
            return;
        }
        // Load more when close to the end of the list
        if (cellsUntilEnd < 20) {
            SearchViewModel viewModel2 = view.tabRef.get();
            if (viewModel2 != null) {
                viewModel2.onStart();
            }
        }
    }
}
