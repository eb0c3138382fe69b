/*
 * On detach, removes the SearchArticleViewHolder's layout listener from its description view;
 * attaching does nothing.
 */
package app.channel.holder;

import android.view.View;

public final class ViewDetachListener implements View.OnAttachStateChangeListener {
    public final SearchArticleViewHolder holder;

    public ViewDetachListener(SearchArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // no-op
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // descriptionView must be non-null here, because it is not checked first.
        holder.descriptionView.removeOnLayoutChangeListener(holder.layoutListener);
    }
}
