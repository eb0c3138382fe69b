/*
 * Rx error consumer for the configuration request: it calls TextViewAPI.analyticProfile with the
 * 'getConfiguration' tag and an empty list, so the page still gets a call on failure.
 */
package app.articles.webbridge;

import io.reactivex.functions.Consumer;

public final class ConfigurationErrorConsumer implements Consumer {
    public final ArticleHtmlController bridge;
    public ConfigurationErrorConsumer(ArticleHtmlController b) { this.bridge = b; }
    @Override
    public final void accept(Object obj) {
        final ArticleHtmlController bridge = this.bridge;
        final Throwable err = (Throwable) obj;
        String script= "TextViewAPI.analyticProfile('getConfiguration', [])";
        bridge.runJavaScript(script);
    }
}
