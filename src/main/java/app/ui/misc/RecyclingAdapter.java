/*
 * RecyclerView adapter base that calls bind() on a holder being recycled when it is a
 * BindableViewHolder.
 */
package app.ui.misc;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewRecycled(VH vh) {
        if (vh instanceof BindableViewHolder) {
            ((BindableViewHolder) vh).bind();
        }
    }
}
