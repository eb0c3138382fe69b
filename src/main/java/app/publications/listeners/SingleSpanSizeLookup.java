/*
 * Span lookup that gives every position a single grid span, whatever span count is passed in.
 */
package app.publications.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public SingleSpanSizeLookup(int spanCount) {
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
