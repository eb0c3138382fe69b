/*
 * Deferred task posted by the search view's text watcher. When it runs, it clears the view's
 * pending-runnable marker. If the edit text is now empty, it also passes that empty text to the
 * query listener, so a cleared field is reported once the deferral has passed.
 */
package app.search;

import android.text.TextUtils;

import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.search.SearchView.SearchViewTextWatcher;

public final class SearchViewClearRunnable implements Runnable {
    public final SearchViewTextWatcher watcher;

    @Override
    public final void run() {
        SearchViewTextWatcher searchViewTextWatcher = this.watcher;
        SearchView searchView = searchViewTextWatcher.searchView;
        // Reset first, so the marker shows that nothing is queued and the watcher may post a new
        // task.
        searchView.pendingRunnable = null;
        CharSequence text = searchView.searchEdit.getText();
        if (TextUtils.isEmpty(text)) {
            SearchView.QueryTextListener queryTextListener = searchViewTextWatcher.searchView.queryListener;
            if (queryTextListener != null) {
                queryTextListener.onQueryTextChange(text.toString());
            }
        }
    }

    public SearchViewClearRunnable(SearchViewTextWatcher searchViewTextWatcher) {
        this.watcher = searchViewTextWatcher;
    }
}
