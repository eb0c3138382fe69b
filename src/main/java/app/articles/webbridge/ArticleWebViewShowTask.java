/*
 * Runnable that calls onClosed on the controller's article web view.
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public class ArticleWebViewShowTask implements Runnable {
    public final ArticleHtmlController host;

    public ArticleWebViewShowTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    /**
     * The controller's view must be non-null and an ArticleHtmlWebViewRoot when this runs, because
     * it is cast without a check.
     */
    @Override
    public void run() {
        ((ArticleHtmlWebViewRoot) this.host.view).onClosed();
    }
}
