/*
 * A Runnable that forces a redraw and a new layout pass on the title, description, image and
 * bookmark views of an ArticleCardViewHolder.
 */
package app.channel.holder;

public final class ArticleRefreshRunnable implements Runnable {
    public final ArticleCardViewHolder holder;

    public ArticleRefreshRunnable(ArticleCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // invalidate alone redraws at the old size. requestLayout is also needed so that changed
        // text or line limits are measured again.
        holder.titleView.invalidate();
        holder.titleView.requestLayout();
        // Only titleView is assumed present. Each of the other three views can be null and is
        // checked before every call.
        if (holder.descriptionView != null) {
            holder.descriptionView.invalidate();
        }
        if (holder.descriptionView != null) {
            holder.descriptionView.requestLayout();
        }
        if (holder.imageView != null) {
            holder.imageView.invalidate();
        }
        if (holder.imageView != null) {
            holder.imageView.requestLayout();
        }
        if (holder.bookmarkIcon != null) {
            holder.bookmarkIcon.invalidate();
        }
        if (holder.bookmarkIcon != null) {
            holder.bookmarkIcon.requestLayout();
        }
    }
}
