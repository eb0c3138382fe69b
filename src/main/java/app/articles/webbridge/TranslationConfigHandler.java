/*
 * Rx consumer that stores whether translation is supported and reports the same flag to the page
 * through TextViewAPI.ActionsConfig.
 */
package app.articles.webbridge;

import java.util.Objects;

public final class TranslationConfigHandler implements io.reactivex.functions.Consumer {
    public final ArticleHtmlController host;

    public TranslationConfigHandler(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public final void accept(Object obj) {
        ArticleHtmlController articleHtmlController = this.host;
        // A null value would throw when unboxed on the next lines.
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(articleHtmlController);
        boolean booleanValue = bool.booleanValue();
        articleHtmlController.smartFlowEnabled = booleanValue;
        // %s prints true or false, which are valid JavaScript literals; true gives
        // "translation:true" inside the actionsSupported object.
        articleHtmlController.runJavaScript(String.format("TextViewAPI.ActionsConfig( {actionsSupported:{ translation:%s  }})", new Object[]{Boolean.valueOf(booleanValue)}));
    }
}
