/*
 * Wraps one view so it can serve as a paging adapter's footer holder.
 */
package app.collections.dialog;

import android.view.View;

import j.a.a.a.p2.paging.PagingAdapter;

public final class ViewProvider implements PagingAdapter.FooterHolder {
    public final View view;

    public ViewProvider(View view) {
        this.view = view;
    }
}
