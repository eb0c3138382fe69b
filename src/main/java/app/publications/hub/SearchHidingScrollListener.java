/*
 * Clears focus from the search view inside the controller's search container whenever the list
 * scrolls vertically. The container is read at each scroll event.
 */
package app.publications.hub;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchView;
import java.util.Objects;


public final class SearchHidingScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsViewController controller;

    public SearchHidingScrollListener(PublicationsViewController publicationsViewController) {
        this.controller = publicationsViewController;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        SearchView searchView;
        Objects.requireNonNull(recyclerView, "recyclerView");
        // Scrolls with a vertical delta of 0, meaning purely horizontal movement, are ignored.
        if (i2 != 0) {
            LinearLayout searchContainer = this.controller.searchContainer;
            // A missing container, or a container without the search child, is skipped without
            // error.
            if (!(searchContainer == null || (searchView = (SearchView) searchContainer.findViewById(R.id.search)) == null)) {
                searchView.dismissFocusIfFocused();
            }
        }
    }
}
