package app.search;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer that takes a suggestion result for a typed sequence and hands it to the
 * autocomplete's filter, but only while the search view still shows that sequence.
 */
public class SuggestionConsumer implements Consumer {

    public final SearchAutoComplete autoComplete;
    public final CharSequence sequence;

    public SuggestionConsumer(SearchAutoComplete autoComplete, CharSequence sequence) {
        this.autoComplete = autoComplete;
        this.sequence = sequence;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The cast expects the stream to emit ValueHolder instances; a null result is dropped.
        ValueHolder value = (ValueHolder) o;
        // ignore results for a query that is no longer current
        if (value != null && autoComplete.searchView.getQuery().equals(sequence.toString())) {
            ((SearchFilter) SearchAutoComplete.filterFor(autoComplete)).publishSuggestions(value);
        }
    }
}
