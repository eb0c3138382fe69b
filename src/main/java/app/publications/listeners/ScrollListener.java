/*
 * Scroll listener that reports vertical movement of a RecyclerView to the search view model's
 * visible state.
 */
package app.publications.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.search.SearchViewModel;
import java.util.Objects;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final SearchViewModel $viewModel;

    public ScrollListener(SearchViewModel homeViewModel) {
        this.$viewModel = homeViewModel;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Objects.requireNonNull(recyclerView, "recyclerView");
        // Horizontal-only scrolls (dy 0) are ignored. postValue lets the update be sent from any
        // thread, because it is delivered on the main thread.
        if (dy != 0) {
            this.$viewModel.getVisibleState().postValue(Boolean.FALSE);
        }
    }
}
