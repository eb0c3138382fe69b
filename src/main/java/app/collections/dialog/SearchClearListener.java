/*
 * Clears the search field: hides the soft keyboard when an input method manager is given, then
 * empties the text and drops focus.
 */
package app.collections.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SearchClearListener implements View.OnClickListener {

    public final InputMethodManager inputMethodManager;

    public final EditText searchField;

    public SearchClearListener(InputMethodManager inputMethodManager, EditText searchField) {
        this.inputMethodManager = inputMethodManager;
        this.searchField = searchField;
    }

    @Override
    public void onClick(View v) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
        searchField.setText("");
        // Focus is dropped after the text is emptied, so a focus listener such as the hint
        // listener sees empty text and shows the hint again.
        searchField.clearFocus();
    }
}
