/*
 * Sets how many grid spans each suggestion takes: title items take two, every other item takes
 * one.
 */
package app.publications.listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.adapters.SuggestionsAdapter;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

public final class SearchSuggestionsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchSuggestionsView view;

    public SearchSuggestionsSpanSizeLookup(SearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView.Adapter<?> adapter = this.view.getItemsRecycler().getAdapter();
        // Without an adapter there is no view type to check, so each position gets one span.
        if (adapter == null) {
            return 1;
        }
        // Titles take the full row
        return adapter.getItemViewType(position) == SuggestionsAdapter.ItemType.Title.ordinal() ? 2 : 1;
    }
}
