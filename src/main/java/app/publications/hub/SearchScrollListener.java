/*
 * Drops search focus when the publications search list scrolls vertically. The controller's search
 * view is read at each event, so a view assigned later is still found.
 */
package app.publications.hub;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchView;
import java.util.Objects;


public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSearchController searchController;

    public SearchScrollListener(PublicationsSearchController publicationsSearchController) {
        this.searchController = publicationsSearchController;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Objects.requireNonNull(recyclerView, "recyclerView");
        // Only vertical movement counts; a dy of 0 leaves the focus alone.
        if (i2 != 0) {
            SearchView searchView = this.searchController.searchView;
            // No search view yet means nothing to unfocus.
            if (searchView != null) {
                searchView.dismissFocusIfFocused();
            }
        }
    }
}
