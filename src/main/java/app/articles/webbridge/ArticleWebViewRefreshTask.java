/*
 * Runnable that asks the controller's article web view to refresh its toolbar state.
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public class ArticleWebViewRefreshTask implements Runnable {
    public final ArticleHtmlController host;

    public ArticleWebViewRefreshTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public void run() {
        ArticleHtmlController articleHtmlController = this.host;
        ArticleHtmlController.ArticleViewHost articleViewHost = articleHtmlController.view;
        // When the controller has no view, nothing happens; otherwise the view must be an
        // ArticleHtmlWebViewRoot, since it is cast before updateToolbarState(false, true) is
        // called.
        if (articleViewHost != null) {
            ((ArticleHtmlWebViewRoot) articleViewHost).updateToolbarState(false, true);
        }
    }
}
