/*
 * Row shown while a page loads. PagingAdapter picks the full layout when no items are loaded yet
 * and the compact one for the trailing row; it has nothing to bind.
 */
package j.a.a.a.p2.paging;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evsanor.elpaisandroid.R;

import app.ui.misc.BindableViewHolder;

public class LoadingViewHolder extends BindableViewHolder {

    public LoadingViewHolder(final ViewGroup parent, final boolean full) {
        super(LayoutInflater.from(parent.getContext()).
                inflate(full ? R.layout.listview_loading_full : R.layout.listview_loading, parent, false));
    }

    @Override
    public void bind() {
        // this is a dummy
    }

}
