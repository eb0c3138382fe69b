/*
 * Runnable that switches the article view's subview based on the bridge parameter "subview".
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import java.util.Map;

public final class SubviewToggleTask implements Runnable {
    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        ArticleHtmlController.ArticleViewHost articleViewHost = articleHtmlController.view;
        // Only the exact value "publications" counts; any other value, or a missing key, takes the
        // default subview branch.
        boolean equals = "publications".equals(map.get("subview"));
        // The view must be an ArticleHtmlWebViewRoot; if it has no listener, the task does
        // nothing.
        ArticleHtmlWebViewRoot.ArticleListener articleListener = ((ArticleHtmlWebViewRoot) articleViewHost).listener;
        if (articleListener != null) {
            if (equals) {
                articleListener.onBack();
            } else {
                articleListener.onDefaultSubview();
            }
        }
    }

    public SubviewToggleTask(ArticleHtmlController host, Map params) {
        this.host = host;
        this.params = params;
    }
}
