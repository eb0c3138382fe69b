/*
 * Spinner selection handler that records the chosen position and asks the search view model to
 * select publications with the chosen sort order. It shares its position holder with
 * SortSpinnerAdapter, which uses the same value to highlight the chosen row.
 */
package app.hub.adapters;

import android.view.View;
import android.widget.AdapterView;

import app.catalog.search.SearchViewModel;
import app.catalog.search2.PublicationSearch;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Ref;

public final class SortSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SortSpinnerAdapter adapter;
    public final Ref.IntRef selectedPosition;
    /**
     * Held weakly so the listener does not keep the view model alive, and the request is skipped
     * once the view model has been collected.
     */
    public final WeakReference viewModelRef;

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        SortOptionsHolder.SortOption item = this.adapter.getItem(position);
        PublicationSearch.SortOrder sortOrder = item != null ? item.sorting : null;
        // The position is recorded only when the item has a sort order, so the highlight never
        // moves to an option without one.
        if (sortOrder != null) {
            this.selectedPosition.element = position;
            SearchViewModel homeViewModel = (SearchViewModel) this.viewModelRef.get();
            if (homeViewModel != null) {
                homeViewModel.selectPublication(sortOrder);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SortSelectionListener(SortSpinnerAdapter sortSpinnerAdapter, Ref.IntRef selectedPosition, WeakReference weakReference) {
        this.adapter = sortSpinnerAdapter;
        this.selectedPosition = selectedPosition;
        this.viewModelRef = weakReference;
    }
}
