/*
 * Function that takes an adapter position as a boxed Number and returns the RecyclerView's view
 * holder at that position, or null when no holder is currently bound there.
 */
package app.onboarding.decor;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RecyclerPositionMapper extends Lambda implements Function1 {
    public final RecyclerView recyclerView;

    @Override // Function1
    public Object invoke(Object obj) {
        return this.recyclerView.findViewHolderForAdapterPosition(((Number) obj).intValue());
    }

    public RecyclerPositionMapper(RecyclerView recyclerView2) {
        super(1);
        this.recyclerView = recyclerView2;
    }
}
