/*
 * Handles the keyboard action button in the search field. The search action hides the keyboard and
 * submits through the search view's listener.
 */
package app.publications.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView view) {
        this.searchView = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes it; other actions return
        // false and keep their default handling.
        if (actionId == 3) {
            this.searchView.hideKeyboard();
            SearchView.SearchListener listener = this.searchView.getListener();
            if (listener != null) {
                listener.onSearchSubmitted();
            }
            return true;
        }
        return false;
    }
}
