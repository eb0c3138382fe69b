/*
 * List entry for one previously searched term. It shows the term's text. On click, it logs a
 * "history" action with that text for the current activity, then puts the text back into the
 * search view with submit set, so picking a past query runs it again.
 */
package app.search;

import android.view.View;

import app.di.AppContainer;
import app.nav.Navigator;

import com.evsanor.pressreader.android.search.SearchListItem;

public class HistoryItemAdapter extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    public HistoryItemAdapter(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
    }

    @Override // app.search.SearchAdapter.Item
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        // The anonymous listener captures this final local, so a click uses the term bound in this
        // call. A later rebind replaces the listener with a new one.
        final SearchTerm searchTerm = (SearchTerm) this.payload;
        searchListItem.titleView.setText(searchTerm.text);
        searchListItem.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AppContainer.getInstance().preferencesStore.logActionWithLabel(Navigator.findActivity(HistoryItemAdapter.this.adapter.getContext()), "history", searchTerm.text);
                HistoryItemAdapter.this.adapter.searchView.setQuery(searchTerm.text, true);
            }
        });
        return searchListItem;
    }
}
