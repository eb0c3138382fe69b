/*
 * Rx success consumer for the configuration request: it serializes the received event configs
 * through the controller and passes them to TextViewAPI.analyticProfile under the
 * 'getConfiguration' tag, the same call the error path makes with [].
 */
package app.articles.webbridge;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ConfigurationSuccessConsumer implements Consumer {
    public final ArticleHtmlController bridge;
    public ConfigurationSuccessConsumer(ArticleHtmlController b) { this.bridge = b; }
    @Override
    public final void accept(Object obj) {
        final ArticleHtmlController bridge = this.bridge;
        final List eventConfigs = (List) obj;
        String script = String.format("TextViewAPI.analyticProfile('getConfiguration', %s)", bridge.serializeEventConfigs(eventConfigs));
        bridge.runJavaScript(script);
    }
}
