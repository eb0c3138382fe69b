/*
 * Handles clicks on the advanced-search row in the search list. It hides the keyboard, lazily
 * creates a popup window bound to the search view, and opens the popup's advanced-search panel
 * with the current query. The popup is stored in the search view's disposable field, so every
 * later click on that view shares it.
 */
package app.search;

import android.view.View;

import app.articles.webbridge.SmartPopupWindow;
import app.di.AppContainer;

import com.evsanor.pressreader.android.search.SearchView;

public final class AdvancedSearchClickListener implements View.OnClickListener {
    public final AdvancedSearchItemAdapter adapter;

    @Override
    public final void onClick(View view) {
        SearchView searchView = this.adapter.adapter.searchView;
        searchView.clearFocusAndHideKeyboard();
        // The popup is created once and reused for later clicks
        if (searchView.disposable == null) {
            // The popup gets the billing client's chosen service, plus a listener that saves
            // queries to history through the search view's controller.
            SmartPopupWindow smartPopupWindow = new SmartPopupWindow(searchView.getActivity(), null, AppContainer.getInstance().getBillingClient().pickBestService(null));
            searchView.disposable = smartPopupWindow;
            smartPopupWindow.searchView = searchView;
            smartPopupWindow.callbacks = new SearchViewSuggestionListener(searchView);
        }
        // Runs on every click, so the panel always opens with the query text current at that
        // moment.
        searchView.disposable.showAdvSearch(searchView.getQuery());
    }

    public AdvancedSearchClickListener(AdvancedSearchItemAdapter advancedSearchItemAdapter) {
        this.adapter = advancedSearchItemAdapter;
    }
}
