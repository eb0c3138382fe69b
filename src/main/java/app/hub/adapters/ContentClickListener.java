/*
 * Click handler for one suggestion row that reports the item's name to the adapter's listener,
 * with a flag that is true when the item is a HistoryItem.
 */
package app.hub.adapters;

import android.view.View;

import app.catalog2.SearchItem;

public final class ContentClickListener implements View.OnClickListener {
    public final SuggestionsAdapter.SuggestionHolder holder;
    public final SearchItem item;

    @Override
    public final void onClick(View view) {
        SuggestionsAdapter.Listener suggestionListener = this.holder.getAdapter().listener;
        if (suggestionListener != null) {
            // The item is cast to NamedItem, so every item given to this listener must be one or
            // the click throws.
            suggestionListener.onSuggestionSelected(((SearchItem.NamedItem) this.item).getName(), this.item instanceof SearchItem.HistoryItem);
        }
    }

    public ContentClickListener(SuggestionsAdapter.SuggestionHolder suggestionHolder, SearchItem searchItem) {
        this.holder = suggestionHolder;
        this.item = searchItem;
    }
}
