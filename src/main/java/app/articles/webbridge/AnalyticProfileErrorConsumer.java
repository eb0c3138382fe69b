/*
 * Rx error consumer for the analytic profile request: on any failure it still calls
 * TextViewAPI.analyticProfile in the page with the issue's cid and date string and an empty list,
 * without reading the throwable.
 */
package app.articles.webbridge;

import io.reactivex.functions.Consumer;

public final class AnalyticProfileErrorConsumer implements Consumer {
    public final ArticleHtmlController bridge;
    public AnalyticProfileErrorConsumer(ArticleHtmlController b) { this.bridge = b; }
    @Override
    public final void accept(Object obj) {
        final ArticleHtmlController bridge = this.bridge;
        final Throwable e = (Throwable) obj;
        String script = String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', [])", bridge.issue.getCid(), bridge.issue.getDateString());
        bridge.runJavaScript(script);
    }
}
