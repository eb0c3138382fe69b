/*
 * Click handler for an article's comment counter that opens the article caption through
 * IssueListCallbacks.showArticleCaption with a null second argument; TextFormatter attaches it to
 * the counter only when comments are available.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class CommentsClickListener implements View.OnClickListener {
    public final Article article;
    public final IssueListCallbacks listener;

    @Override
    public final void onClick(View view) {
        this.listener.showArticleCaption(this.article, null);
    }

    public CommentsClickListener(Article article, IssueListCallbacks listener, TextView captionView, ArticleFeedItem.Config config, TextView countView) {
        this.article = article;
        this.listener = listener;
    }
}
