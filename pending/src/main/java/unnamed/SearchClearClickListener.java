package unnamed;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchView;

/**
 * Case 0 only drops search focus; case 1 also empties the query text.
 */
public final class SearchClearClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public SearchClearClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.caseIndex;
        if (i == 0) {
            // The trailing arguments let the default-argument helper apply its default.
            SearchView.clearSearchFocus$default((SearchView) this.target, false, 1);
        } else if (i == 1) {
            SearchView.clearSearchFocus$default((SearchView) this.target, false, 1);
            ((SearchView) this.target).getSearchEditText().setText("");
        } else {
            throw null;
        }
    }
}
