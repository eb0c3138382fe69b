/*
 * Runnable that opens a document screen from the popup window. It sends the document id and list
 * index as string extras through the window's router.
 */
package app.articles.webbridge;

import android.content.Intent;

import app.di.AppContainer;

public final class OpenDocumentTask implements Runnable {
    public final SmartPopupWindow.WindowBridge tab;
    public final String documentId;
    public final String listIndex;

    @Override
    public final void run() {
        SmartPopupWindow.WindowBridge windowBridge = this.tab;
        String documentId = this.documentId;
        String listIndex = this.listIndex;
        // The router comes from the window bridge, so this works without an ArticleHtmlController.
        com.bluelinelabs.conductor.Router requestManager = windowBridge.requestManager();
        Intent intent = new Intent();
        intent.putExtra("document_id", documentId);
        // Both values are stored as strings; a null id or index is stored as a null extra.
        intent.putExtra("list_index", listIndex);
        // The window is left open here, unlike in RefreshIssueTask and StartActivityTask.
        AppContainer.getInstance().getHostConfig().openClassWithIntent(requestManager, intent);
    }

    public OpenDocumentTask(SmartPopupWindow.WindowBridge tab, String documentId, String listIndex) {
        this.tab = tab;
        this.documentId = documentId;
        this.listIndex = listIndex;
    }
}
