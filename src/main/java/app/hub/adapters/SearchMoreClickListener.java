/*
 * Click listener for the search footer that stops the footer's SearchViewModel; when the footer
 * has no view model, the click does nothing.
 */
package app.hub.adapters;

import android.view.View;

import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;

import app.catalog.search.SearchViewModel;

public final class SearchMoreClickListener implements android.view.View.OnClickListener {
    public final SearchResultsArticlesAdapter.SearchFooterHolder receiver$0;

    public SearchMoreClickListener(SearchResultsArticlesAdapter.SearchFooterHolder searchFooterHolder) {
        this.receiver$0 = searchFooterHolder;
    }

    @Override
    public final void onClick(View view) {
        // The view model is fetched on every click rather than cached when the listener is built.
        SearchViewModel homeViewModel = receiver$0.getViewModel();
        if (homeViewModel != null) {
            homeViewModel.onStop();
        }
    }
}
