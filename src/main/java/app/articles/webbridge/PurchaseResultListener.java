/*
 * Order result callback that reports only success to the page; a false result makes no script call
 * at all.
 */
package app.articles.webbridge;

import app.dialog.OrderHelper;

public final class PurchaseResultListener implements OrderHelper.ResultCallback {
    public final ArticleHtmlController bridge;
    public PurchaseResultListener(ArticleHtmlController articleHtmlController) {
        this.bridge = articleHtmlController;
    }

    @Override
    public final void onResult(boolean success) {
        ArticleHtmlController bridge = this.bridge;
        if (success) {
            // The branch runs only on success, so concatenating the boolean always yields
            // TextViewAPI.PurchaseComplete(true,0).
            bridge.runJavaScript("TextViewAPI.PurchaseComplete(" + success + ",0)");
        }
    }
}
