/*
 * Refreshes the search view's icons on every focus change and tells its listener the search closed
 * when focus is lost.
 */
package app.publications.listeners;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchView searchView;

    public SearchFocusListener(SearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        SearchView.updateIcons(this.searchView);
        // Gaining focus only updates the icons; no open event is sent.
        if (!focused) {
            SearchView.SearchListener listener = this.searchView.getListener();
            if (listener != null) {
                listener.onSearchClosed();
            }
        }
    }
}
