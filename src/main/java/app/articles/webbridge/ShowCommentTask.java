/*
 * Runnable that asks the controller's article web view to open the stored article within its
 * issue.
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import app.issue.layout.Article;

public final class ShowCommentTask implements Runnable {
    public final ArticleHtmlController.JsBridge owner;
    public final Article comment;

    public ShowCommentTask(ArticleHtmlController.JsBridge jsBridge, Article article) {
        this.owner = jsBridge;
        this.comment = article;
    }

    /**
     * The controller's view must be a non-null ArticleHtmlWebViewRoot when this runs, because it
     * is cast without a check.
     */
    @Override
    public final void run() {
        ((ArticleHtmlWebViewRoot) this.owner.host.view).openArticleInIssue(this.comment);
    }
}
