/*
 * Query listener for the search view. Each text change is copied into the static
 * SearchView.defaultQuery, which all search views share. Submitting non-empty text saves it as a
 * SearchQuery in the controller's history, when a controller is set. Both methods return false,
 * leaving the event to default processing.
 */
package app.search;

import android.text.TextUtils;

import com.evsanor.pressreader.android.search.SearchView;

import java.util.Objects;

public class SearchViewTextListener extends SearchView.QueryTextListener {
    public final SearchView searchView;

    public SearchViewTextListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // com.evsanor.pressreader.android.search.SearchView.QueryTextListener
    public boolean onQueryTextChange(String text) {
        SearchView.defaultQuery = text;
        return false;
    }

    @Override // com.evsanor.pressreader.android.search.SearchView.QueryTextListener
    public boolean onQueryTextSubmit(String text) {
        SearchView searchView = this.searchView;
        String lastQuery = SearchView.defaultQuery;
        Objects.requireNonNull(searchView);
        // Empty or null submits skip history, so clearing the field with submit records nothing.
        if (!TextUtils.isEmpty(text)) {
            SearchHistoryRecorder searchHistoryRecorder = searchView.controller;
            if (searchHistoryRecorder != null) {
                searchHistoryRecorder.saveHistory(new SearchQuery(text));
            }
        }
        return false;
    }
}
