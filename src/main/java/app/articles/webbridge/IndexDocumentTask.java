/*
 * Runnable that indexes one document for the controller's activity and service through
 * AppUtils.indexDocument.
 */
package app.articles.webbridge;

import java.util.Objects;

import app.view.util.AppUtils;

public final class IndexDocumentTask implements Runnable {
    public final ArticleHtmlController.JsBridge owner;
    public final String documentId;

    public IndexDocumentTask(ArticleHtmlController.JsBridge jsBridge, String documentId) {
        this.owner = jsBridge;
        this.documentId = documentId;
    }

    @Override
    public final void run() {
        ArticleHtmlController.JsBridge jsBridge = this.owner;
        String documentId = this.documentId;
        Objects.requireNonNull(jsBridge);
        try {
            AppUtils.indexDocument(jsBridge.host.context, jsBridge.host.service, documentId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
