/*
 * Each click passes the captured article to the callbacks' toggleFavorite. The holder and config
 * arguments are accepted but not stored.
 */
package app.channel.holder;

import android.view.View;

import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class ArticleSaveClickListener implements View.OnClickListener {
    public final Article article;
    public final IssueListCallbacks callbacks;

    public ArticleSaveClickListener(FeedArticleCardViewHolder holder, Article article, IssueListCallbacks
            callbacks, ArticleFeedItem.Config config) {
        this.article = article;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        callbacks.toggleFavorite(article);
    }
}
