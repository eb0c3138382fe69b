/*
 * Rx error consumer for a suggestion request. It prints the error and, if the search view still
 * shows the same text, hides the loading indicator, publishes a null result and reports that
 * filtering has finished.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.functions.Consumer;

public class SuggestionErrorConsumer implements Consumer {

    public final SearchAutoComplete autoComplete;
    public final CharSequence sequence;

    public SuggestionErrorConsumer(SearchAutoComplete autoComplete, CharSequence sequence) {
        this.autoComplete = autoComplete;
        this.sequence = sequence;
    }

    @Override
    public void accept(Object o) throws Exception {
        ((Throwable)o).printStackTrace();
        // Errors for text that is no longer shown are ignored, so they cannot disturb a newer
        // query's suggestions.
        if (this.autoComplete.searchView.getQuery().equals(this.sequence.toString())) {
            if (this.autoComplete.loadingIndicator != null) {
                this.autoComplete.loadingIndicator.setVisibility(View.GONE);
            }

            ((SearchFilter)SearchAutoComplete.filterFor(this.autoComplete)).publishSuggestions((ValueHolder)null);
            // Completion is reported with the adapter's item count, taken after the null publish.
            this.autoComplete.onFilterComplete(SearchAutoComplete.countAdapterItems(this.autoComplete));
        }

    }
}
