/*
 * The search-holder counterpart of ArticleRefreshRunnable: it redraws and re-lays out the title
 * and, when present, the description of a SearchArticleViewHolder.
 */
package app.channel.holder;

public final class ViewRefreshRunnable implements Runnable {
    public final SearchArticleViewHolder holder;

    public ViewRefreshRunnable(SearchArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.titleView.invalidate();
        holder.titleView.requestLayout();
        if (holder.descriptionView != null) {
            holder.descriptionView.invalidate();
        }
        if (holder.descriptionView != null) {
            holder.descriptionView.requestLayout();
        }
    }
}
