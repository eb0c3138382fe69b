/*
 * Runnable that dismisses the popup window and then opens the catalog through the window's router.
 */
package app.articles.webbridge;

import app.di.AppContainer;

public final class RefreshIssueTask implements Runnable {
    public final SmartPopupWindow.WindowBridge tab;

    @Override
    public final void run() {
        SmartPopupWindow.WindowBridge windowBridge = this.tab;
        // The window is dismissed before navigation starts.
        windowBridge.window.dismiss();
        com.bluelinelabs.conductor.Router requestManager = windowBridge.requestManager();
        AppContainer.getInstance().getHostConfig().openCatalog(requestManager);
    }

    public RefreshIssueTask(SmartPopupWindow.WindowBridge tab) {
        this.tab = tab;
    }
}
