/*
 * On each click, asks the callbacks to show the caption of the article captured at construction.
 * The holder and config arguments are accepted but not stored.
 */
package app.channel.holder;

import android.view.View;

import app.feed.item.model.ArticleFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class ArticleCaptionClickListener implements View.OnClickListener {
    public final Article article;
    public final IssueListCallbacks callbacks;

    public ArticleCaptionClickListener(FeedArticleCardViewHolder holder, Article article, IssueListCallbacks
            callbacks, ArticleFeedItem.Config config) {
        this.article = article;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View v) {
        // The second argument is passed as null.
        callbacks.showArticleCaption(article, null);
    }
}
