/*
 * Span size rule for the publication details grid: chosen view types fill a whole row of spanCount
 * columns, and all other items take one column.
 */
package app.publications.listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.adapters.DetailsAdapter;

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;
import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

public final class PublicationsSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int $spanCount;
    public final PublicationDetailsView view;

    public PublicationsSpanLookup(PublicationDetailsView publicationDetailsView, int spanCount) {
        this.view = publicationDetailsView;
        this.$spanCount = spanCount;
    }

    // View types 14 and 15, and type 16 of a DetailsAdapter, take the full row.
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
        if ((num != null && num.intValue() == 14) || (num != null && num.intValue() == 15)) {
            fullWidthType = true;
        } else {
            fullWidthType = false;
        }
        if (!(adapter instanceof DetailsAdapter) || num == null || num.intValue() != 16) {
            return true != fullWidthType ? 1 : this.$spanCount;
        }
        return this.$spanCount;
    }
}
