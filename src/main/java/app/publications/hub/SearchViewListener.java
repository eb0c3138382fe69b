/*
 * Forwards search view events to the search view model. Every query change pushes the query text,
 * closing the search triggers reload, and submitting does nothing, so text reaches the model on
 * each change rather than on submit.
 */
package app.publications.hub;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchViewListener implements SearchView.SearchListener {
    public final SearchController controller;

    public SearchViewListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onQueryChanged(String text) {
        SearchController.requireViewModel(controller).setQueryText(text);
    }

    @Override
    public void onSearchSubmitted() {
    }

    @Override
    public void onSearchClosed() {
        SearchController.requireViewModel(controller).reload();
    }
}
