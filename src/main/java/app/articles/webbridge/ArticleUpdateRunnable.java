/*
 * Runnable that updates the article root's toolbar state with false and true, but only while the
 * controller has a view; with no view it does nothing.
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public class ArticleUpdateRunnable implements Runnable {
    public final ArticleHtmlController bridge;

    public ArticleUpdateRunnable(ArticleHtmlController bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.view != null) {
            ((ArticleHtmlWebViewRoot)bridge.view).updateToolbarState(false, true);
        }
    }
}
