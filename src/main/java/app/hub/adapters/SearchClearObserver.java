/*
 * LiveData observer that clears the search results adapter when it receives TRUE: it resets the
 * view model's progress state to null, empties the item list, reports the removed range to the
 * RecyclerView and zeroes the header count.
 */
package app.hub.adapters;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;

import app.catalog.search.SearchViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class SearchClearObserver<T> implements Observer<T> {
    public final SearchResultsArticlesAdapter adapter;

    public SearchClearObserver(SearchResultsArticlesAdapter searchResultsArticlesAdapter) {
        this.adapter = searchResultsArticlesAdapter;
    }

    @Override
    public void onChanged(T value) {
        // areEqual accepts null, so null and FALSE emissions are ignored without a
        // NullPointerException.
        if (Intrinsics.areEqual((Boolean) value, Boolean.TRUE)) {
            // When get() returns null, the progress reset is skipped, but the list is still
            // cleared below.
            SearchViewModel homeViewModel = this.adapter.viewModelReference.get();
            if (homeViewModel != null) {
                MutableLiveData<Boolean> progressState = homeViewModel.getProgressState();
                if (progressState != null) {
                    progressState.setValue(null);
                }
            }
            // The size is read before clear() so the removal notice covers the old rows; for
            // example, 12 items produce a removed range starting at 0 with count 12.
            int size = this.adapter.items.size();
            this.adapter.items.clear();
            this.adapter.notifyItemRangeRemoved(0, size);
            this.adapter.headerCount = 0;
        }
    }
}
