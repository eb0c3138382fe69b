/*
 * Rx action that, when run, tells the autocomplete widget filtering has finished and passes it the
 * number of items its adapter currently holds.
 */
package app.search;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.functions.Action;

public class FilterCompleteRunnable implements Action {

    public final SearchAutoComplete autoComplete;

    public FilterCompleteRunnable(SearchAutoComplete autoComplete) {
        this.autoComplete = autoComplete;
    }

    @Override
    public void run() throws Exception {
        autoComplete.onFilterComplete(SearchAutoComplete.countAdapterItems(this.autoComplete));
    }
}
