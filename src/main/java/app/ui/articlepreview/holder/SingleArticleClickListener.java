/*
 * Click handler with the same body as ArticleClickListener: it passes its stored article and that
 * article's cover page to the callbacks on every tap.
 */
package app.ui.articlepreview.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;
import app.feed.item.model.ArticleFeedItem;

public final class SingleArticleClickListener implements View.OnClickListener {
    public final IssueListCallbacks listener;
    public final ArticleFeedItem model;

    public SingleArticleClickListener(IssueListCallbacks listener, ArticleFeedItem model) {
        this.listener = listener;
        this.model = model;
    }

    /**
     * model.article is dereferenced at tap time, so a null article only fails when the view is
     * clicked.
     */
    @Override public final void onClick(View view) {
        listener.markArticle(model.article, model.article.coverPage);
    }
}
