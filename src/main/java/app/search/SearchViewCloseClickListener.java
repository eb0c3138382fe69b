/*
 * Handles the search view's close button. It clears the query with submit. If loading is shown, it
 * drops focus and hides the keyboard; otherwise it refocuses the edit field and shows the soft
 * keyboard so the user can keep typing.
 */
package app.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.pressreader.android.search.SearchView;

public final class SearchViewCloseClickListener implements View.OnClickListener {
    public final SearchView searchView;

    @Override
    public final void onClick(View view) {
        SearchView searchView = this.searchView;
        searchView.setQuery("", true);
        if (searchView.showLoading) {
            searchView.clearFocusAndHideKeyboard();
        } else {
            searchView.searchEdit.requestFocus();
            ((InputMethodManager) searchView.getContext().getSystemService("input_method")).showSoftInput(searchView.searchEdit, 0);
        }
    }

    public SearchViewCloseClickListener(SearchView searchView) {
        this.searchView = searchView;
    }
}
