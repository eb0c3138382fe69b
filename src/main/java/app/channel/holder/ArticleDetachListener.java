/*
 * When the card's view is detached from the window, removes the layout-change listeners that the
 * ArticleCardViewHolder registered on its title and description views, so they are not left on a
 * detached view.
 */
package app.channel.holder;

import android.view.View;

public final class ArticleDetachListener implements View.OnAttachStateChangeListener {
    public final ArticleCardViewHolder holder;

    public ArticleDetachListener(ArticleCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // no-op
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        holder.titleView.removeOnLayoutChangeListener(holder.layoutListener);
        // titleView is assumed present, but descriptionView can be null and is checked first.
        if (holder.descriptionView != null) {
            holder.descriptionView.removeOnLayoutChangeListener(holder.subtitleLayoutListener);
        }
    }
}
