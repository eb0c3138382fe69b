/*
 * Rx error consumer for a purchase: any failure makes the page call
 * TextViewAPI.PurchaseComplete(false,0), the counterpart of the success report made by
 * PurchaseResultListener.
 */
package app.articles.webbridge;

import io.reactivex.functions.Consumer;

public final class PurchaseErrorConsumer implements Consumer {
    public final ArticleHtmlController bridge;
    public PurchaseErrorConsumer(ArticleHtmlController b) { this.bridge = b; }
    @Override
    public final void accept(Object obj) {
        final ArticleHtmlController bridge = this.bridge;
        final Throwable err = (Throwable) obj;
        String script = String.format("TextViewAPI.PurchaseComplete(false,0)");
        bridge.runJavaScript(script );
    }
}
