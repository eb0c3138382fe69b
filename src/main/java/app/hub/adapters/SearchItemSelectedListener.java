/*
 * Spinner listener that applies the chosen sort order to the search. On each selection it reads
 * the SortOption at that position from SearchSpinnerAdapter. It stores the position in the shared
 * IntRef and asks the host's SearchViewModel to apply the sorting only when that option has one.
 * The IntRef is shared by reference, so an adapter holding the same IntRef can highlight this
 * position.
 */
package app.hub.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;

import app.catalog.net.SortOrder;
import app.catalog.search.SearchViewModel;
import kotlin.jvm.internal.Ref;

public final class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SearchSpinnerAdapter adapter;
    public final SearchResultsArticlesAdapter.SortSpinnerHost holder;
    public final Ref.IntRef selectedPosition;

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SearchItemSelectedListener(SearchSpinnerAdapter searchSpinnerAdapter, Ref.IntRef selectedPosition, SearchResultsArticlesAdapter.SortSpinnerHost sortSpinnerHost) {
        this.adapter = searchSpinnerAdapter;
        this.selectedPosition = selectedPosition;
        this.holder = sortSpinnerHost;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        SearchResultsArticlesAdapter.SortOption item = this.adapter.getItem(position);
        SortOrder sortOrder;
        if (item != null) {
            sortOrder = item.getSorting();
        } else {
            sortOrder = null;
        }
        // Options without a sorting leave both the stored position and the search unchanged, so
        // the highlight stays on the last sort that was applied.
        if (sortOrder != null) {
            this.selectedPosition.element = position;
            SearchViewModel homeViewModel = this.holder.getViewModel();
            if (homeViewModel != null) {
                homeViewModel.applyFilter(sortOrder);
            }
        }
    }
}
