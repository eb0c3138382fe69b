/*
 * Relays selection and close events from a suggestions adapter to the suggestions view's clicked
 * listener. Each event is dropped when no listener is set.
 */
package app.publications.listeners;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

import app.hub.adapters.SuggestionsAdapter;
import java.util.Objects;

public final class SuggestionClickForwarder implements SuggestionsAdapter.Listener {
    public final SearchSuggestionsView view;

    public SuggestionClickForwarder(SearchSuggestionsView searchSuggestionsView) {
        this.view = searchSuggestionsView;
    }

    @Override
    public void onSuggestionSelected(String str, boolean z) {
        Objects.requireNonNull(str, "name");
        SearchSuggestionsView.SuggestionListener clickedListener = this.view.getClickedListener();
        if (clickedListener != null) {
            clickedListener.onSuggestionSelected(str, z);
        }
    }

    @Override
    public void onSuggestionsClosed() {
        SearchSuggestionsView.SuggestionListener clickedListener = this.view.getClickedListener();
        if (clickedListener != null) {
            clickedListener.onSuggestionsClosed();
        }
    }
}
