package app.onboarding.decor;

import androidx.recyclerview.widget.RecyclerView;

import c1.v.b.l;
import c1.v.c.m;

/**
 * Maps an adapter position to the RecyclerView's matching view holder lookup.
 */
public final class RecyclerPositionMapper extends m implements l {
    public final RecyclerView recyclerView;

    @Override // c1.v.b.l
    public Object g(Object obj) {
        return this.recyclerView.f0(((Number) obj).intValue());
    }

    /**
     * Arity one matches the single position argument.
     */
    public RecyclerPositionMapper(RecyclerView recyclerView2) {
        super(1);
        this.recyclerView = recyclerView2;
    }
}
