/*
 * Opens the collapsed search view. It expands the view, focuses the edit field and asks the input
 * method manager to show the soft keyboard for that field.
 */
package app.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.pressreader.android.search.SearchView;

public final class SearchViewOpenClickListener implements View.OnClickListener {
    public final SearchView searchView;

    @Override
    public final void onClick(View view) {
        SearchView searchView = this.searchView;
        searchView.setIconified(false);
        // Focus is requested first because showSoftInput acts on a view that has focus.
        searchView.searchEdit.requestFocus();
        ((InputMethodManager) searchView.getContext().getSystemService("input_method")).showSoftInput(searchView.searchEdit, 0);
    }

    public SearchViewOpenClickListener(SearchView searchView) {
        this.searchView = searchView;
    }
}
