/*
 * Handles suggestion-list events for the search screen. Choosing a suggestion puts its text into
 * the search view, drops focus, schedules a data refresh when the articles section is active, and
 * records a history-term click when complete is true. Closing the suggestions refreshes data at
 * once.
 */
package app.publications.hub;

import android.widget.RelativeLayout;

import app.di.AppContainer;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchSuggestionsListener implements SearchSuggestionsView.SuggestionListener {
    public final SearchController controller;

    public SearchSuggestionsListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuggestionSelected(String name, boolean complete) {
        SearchView searchView = controller.searchView;
        if (searchView != null) {
            searchView.setText(name);
        }

        SearchView searchView2 = controller.searchView;
        if (searchView2 != null) {
            searchView2.dismissFocusIfFocused();
        }

        if (SearchController.requireViewModel(controller).isArticlesSection()) {
            RelativeLayout layout = controller.searchView;
            if (layout != null) {
                // post runs the refresh on a later pass of the view's message queue, after the
                // setText and focus change made in this call.
                layout.post(new Runnable() {
                    @Override
                    public final void run() {
                        SearchController.requireViewModel(SearchSuggestionsListener.this.controller).refreshData();
                    }
                });
            }
        }

        if (complete) {
            AppContainer container = AppContainer.getInstance();
            container.preferencesStore.trackSearchHistoryTermClick();
        }
    }

    @Override
    public void onSuggestionsClosed() {
        SearchController.requireViewModel(controller).refreshData();
    }
}
