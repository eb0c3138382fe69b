/*
 * Forwards a click on this action to the holder's similar-count view with callOnClick, so whatever
 * listener that view carries handles it. Of the constructor arguments, only the holder and the
 * callbacks are stored.
 */
package app.channel.holder;

import android.view.View;

import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class ActionForwardClickListener implements View.OnClickListener {
    public final FeedArticleCardViewHolder holder;
    public final IssueListCallbacks callbacks;

    public ActionForwardClickListener(boolean expand, FeedArticleCardViewHolder holder, Article article,
                                      IssueListCallbacks callbacks, ArticleFeedItem.Config config) {
        this.holder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        // If similarCountView has no click listener, callOnClick returns false and nothing else
        // happens.
        holder.similarCountView.callOnClick();
    }
}
