/*
 * Click handler that forwards a tap to the feed callbacks, naming the article it was built with.
 */
package app.ui.articlepreview.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleFeedItem;

public final class ArticleClickListener implements View.OnClickListener {
    public final IssueListCallbacks listener;
    public final ArticleFeedItem model;

    public ArticleClickListener(IssueListCallbacks listener, ArticleFeedItem model) {
        this.listener = listener;
        this.model = model;
    }

    /**
     * The tapped view is not read; every tap sends the same article and its cover page, and a null
     * article in the model would throw here on tap, not at construction.
     */
    @Override public final void onClick(View view) {
        listener.markArticle(model.article, model.article.coverPage);
    }
}
