/*
 * Click listener for a SearchView: both indices drop search focus with the argument true, and
 * index 1 also empties the search text.
 */
package unnamed;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchClearClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public SearchClearClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is not read; the index fixed at construction chooses between clearing
        // focus alone and clearing both focus and text.
        int i = this.caseIndex;
        if (i == 0) {
            // The keyboard is hidden as well, as by default.
            ((SearchView) this.target).clearSearchFocus(true);
        } else if (i == 1) {
            ((SearchView) this.target).clearSearchFocus(true);
            ((SearchView) this.target).getSearchEditText().setText("");
        } else {
            throw null;
        }
    }
}
