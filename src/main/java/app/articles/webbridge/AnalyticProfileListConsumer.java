/*
 * Rx success consumer that hands loaded event configs to the page by calling
 * TextViewAPI.analyticProfile with a query string built from the issue's cid and date string, plus
 * the list as serialized by the controller.
 */
package app.articles.webbridge;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class AnalyticProfileListConsumer implements Consumer {
    public final ArticleHtmlController bridge;
    public AnalyticProfileListConsumer(ArticleHtmlController b) { this.bridge = b; }
    @Override
    public final void accept(Object obj) {
        final ArticleHtmlController bridge = this.bridge;
        final List eventConfigs = (List) obj;
        // This is the same call shape as the error consumer, which passes [] where this one passes
        // the serialized list.
        final String script = String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', %s)",
                bridge.issue.getCid(),
                bridge.issue.getDateString(),
                bridge.serializeEventConfigs(eventConfigs));
        bridge.runJavaScript(script);
    }
}
