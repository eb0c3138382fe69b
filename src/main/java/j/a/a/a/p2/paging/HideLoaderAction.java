/*
 * Completion action of PagingAdapter.loadMore, also reused by its error path. It clears the
 * loading flag, rebinds every row so the new item count shows, and hides the footer view when a
 * footer is set, which must be a ViewProvider.
 */
package j.a.a.a.p2.paging;

import android.view.View;

import app.collections.dialog.ViewProvider;
import io.reactivex.functions.Action;

public final class HideLoaderAction implements Action {

    public final PagingAdapter adapter;

    public HideLoaderAction(final PagingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.loading = false;
        adapter.notifyDataSetChanged();

        final PagingAdapter.FooterHolder footer = adapter.footer;
        if (footer != null) ((ViewProvider) footer).view.setVisibility(View.GONE);
    }
}
