/*
 * List entry for the clear-history link. It has no payload. It reuses or creates a SearchListItem
 * row styled as a link with the localized label. It attaches a ClearHistoryClickListener, which
 * works through this item's SearchAdapter.
 */
package app.search;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.search.SearchListItem;

public class ClearHistoryItemAdapter extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    public ClearHistoryItemAdapter(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        // The object argument is discarded and null is stored as the payload, as in the
        // advanced-search entry.
        searchAdapter.super(null, itemType);
        this.adapter = searchAdapter;
    }

    @Override // app.search.SearchAdapter.Item
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        searchListItem.titleView.setTextAppearance(this.adapter.getContext(), R.style.search_links);
        searchListItem.titleView.setText(this.adapter.getContext().getString(R.string.clear_history));
        searchListItem.setOnClickListener(new ClearHistoryClickListener(this));
        return searchListItem;
    }
}
