/*
 * Runnable that opens the captured article in its issue through the controller's view, cast to the
 * article root; unlike the toolbar update runnable it does not check that view for null.
 */
package app.articles.webbridge;

import app.issue.layout.Article;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public final class ArticleRefreshRunnable implements Runnable {
    public final ArticleHtmlController bridge;
    public final Article article;

    public ArticleRefreshRunnable(ArticleHtmlController articleHtmlController, Article article) {
        this.bridge = articleHtmlController;
        this.article = article;
    }

    @Override
    public final void run() {
        ((ArticleHtmlWebViewRoot) bridge.view).openArticleInIssue(article);
    }
}
