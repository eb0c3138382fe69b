/*
 * Runnable that opens the current service through the popup window's router and leaves the window
 * open.
 */
package app.articles.webbridge;

import app.di.AppContainer;

public final class ShowIssueTask implements Runnable {
    public final SmartPopupWindow.WindowBridge tab;

    @Override
    public final void run() {
        com.bluelinelabs.conductor.Router requestManager = this.tab.requestManager();
        AppContainer.getInstance().getHostConfig().openCurrentService(requestManager);
    }

    public ShowIssueTask(SmartPopupWindow.WindowBridge tab) {
        this.tab = tab;
    }
}
