/*
 * Click handler for a whole feed item that hands the article and its cover page to
 * IssueListCallbacks.markArticle; TextFormatter.bindArticleViews sets it on the item's root view.
 */
package app.channel.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;
import app.issue.layout.Article;

public final class ArticleOpenListener implements View.OnClickListener {
    public final IssueListCallbacks listener;
    public final Article article;

    @Override
    public final void onClick(View view) {
        this.listener.markArticle(this.article, this.article.coverPage);
    }

    public ArticleOpenListener(IssueListCallbacks listener, Article article) {
        this.listener = listener;
        this.article = article;
    }
}
