/*
 * Forwards a click on this action button to the holder's comments-count view through callOnClick,
 * so that view's own click listener does the work. Of the constructor arguments, only the holder
 * and the callbacks are stored.
 */
package app.channel.holder;

import android.view.View;

import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class ActionButtonClickListener implements View.OnClickListener {
    public final FeedArticleCardViewHolder holder;
    public final IssueListCallbacks callbacks;

    public ActionButtonClickListener(boolean expand, FeedArticleCardViewHolder
            holder, Article article, IssueListCallbacks callbacks, ArticleFeedItem.Config config) {
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        // callOnClick runs the listener set on commentsCountView directly; if that view has none,
        // the click has no effect.
        holder.commentsCountView.callOnClick();
    }
}
