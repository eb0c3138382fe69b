/*
 * List entry for a typed-ahead suggestion produced by SuggestionsCallable. It shows the
 * StringHolder's value. On click, it logs a "suggestion" action with that text for the current
 * activity, then sets the text as the query with submit, so the suggestion runs as a search.
 */
package app.search;

import android.view.View;

import app.di.AppContainer;
import app.nav.Navigator;
import app.catalog.net.StringHolder;

import com.evsanor.pressreader.android.search.SearchListItem;

public class SuggestionItemAdapter extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    public SuggestionItemAdapter(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
    }

    @Override // app.search.SearchAdapter.Item
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        // Captured as final, so a click uses the suggestion bound in this call. A rebind installs
        // a new listener.
        final StringHolder stringHolder = (StringHolder) this.payload;
        searchListItem.titleView.setText(stringHolder.value);
        searchListItem.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                AppContainer.getInstance().preferencesStore.logActionWithLabel(Navigator.findActivity(SuggestionItemAdapter.this.adapter.getContext()), "suggestion", stringHolder.value);
                SuggestionItemAdapter.this.adapter.searchView.setQuery(stringHolder.value, true);
            }
        });
        return searchListItem;
    }
}
