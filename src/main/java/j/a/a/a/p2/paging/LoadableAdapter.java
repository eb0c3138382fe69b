/*
 * Adds the loading flag that PagingAdapter checks so a binding loading row does not start a second
 * load.
 */
package j.a.a.a.p2.paging;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.misc.RecyclingAdapter;

public abstract class LoadableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclingAdapter<VH> {

    public boolean loading = false;

}
