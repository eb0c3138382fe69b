/*
 * Span size rule for the search results publications grid: chosen view types span all spanCount
 * columns, and every other item takes one.
 */
package app.publications.listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import app.hub.adapters.PublicationsGridAdapter;
import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

public final class SearchSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int $spanCount;
    public final SearchResultsPublicationsView view;

    public SearchSpanLookup(SearchResultsPublicationsView searchResultsPublicationsView, int spanCount) {
        this.view = searchResultsPublicationsView;
        this.$spanCount = spanCount;
    }

    // View type 25, and type 16 of a PublicationsGridAdapter, take the full row.
    @Override
    public int getSpanSize(int position) {
        RecyclerView.Adapter adapter;
        boolean fullWidthType;
        RecyclerView recyclerView = this.view.itemsRecycler;
        if (recyclerView != null) {
            adapter = recyclerView.getAdapter();
        } else {
            throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
        }
        Integer num = null;
        if (adapter != null) {
            num = Integer.valueOf(adapter.getItemViewType(position));
        }
        if (num != null && num.intValue() == 25) {
            fullWidthType = true;
        } else {
            fullWidthType = false;
        }
        if (!(adapter instanceof PublicationsGridAdapter) || num == null || num.intValue() != 16) {
            return true != fullWidthType ? 1 : this.$spanCount;
        }
        return this.$spanCount;
    }
}
