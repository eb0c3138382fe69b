/*
 * Action run after the clear-history delay. It re-shows the search drop-down, but only while
 * search is active and the edit field's popup is showing.
 */
package app.search;

import io.reactivex.functions.Action;

public class SearchPopupHideRunnable implements Action {
    public final ClearHistoryItemAdapter adapter;

    public SearchPopupHideRunnable(ClearHistoryItemAdapter clearHistoryItemAdapter) {
        this.adapter = clearHistoryItemAdapter;
    }

    @Override
    public void run() throws Exception {
        if (this.adapter.adapter.searchView.isSearchActive() && this.adapter.adapter.searchView.searchEdit.isPopupShowing()) {
            this.adapter.adapter.searchView.setDropDownShown(true);
        }
    }
}
