/*
 * Click handler that tells the suggestion adapter's listener the suggestions were closed; the
 * listener is looked up at click time, so one set or cleared later is honoured.
 */
package app.hub.adapters;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final SuggestionsAdapter.SuggestionHolder holder;

    @Override
    public final void onClick(View view) {
        SuggestionsAdapter.Listener suggestionListener = this.holder.getAdapter().listener;
        if (suggestionListener != null) {
            suggestionListener.onSuggestionsClosed();
        }
    }

    public ActionClickListener(SuggestionsAdapter.SuggestionHolder suggestionHolder) {
        this.holder = suggestionHolder;
    }
}
