/*
 * Runnable that dismisses the popup window and then pushes a controller for a result, passing the
 * fixed value 2008. The ResultHandler is found from the window's activity.
 */
package app.articles.webbridge;

import app.di.AppContainer;
import app.nav.Navigator;
import app.nav.ResultHandler;

public final class StartActivityTask implements Runnable {
    public final SmartPopupWindow.WindowBridge tab;

    @Override
    public final void run() {
        SmartPopupWindow.WindowBridge windowBridge = this.tab;
        // The window is dismissed before the result handler is looked up.
        windowBridge.window.dismiss();
        ResultHandler findAppContext = Navigator.ContextHelper.findAppContext(windowBridge.window.activity);
        // The handler's observeState() and null are passed along with 2008.
        AppContainer.getInstance().getHostConfig().pushControllerWithResult(findAppContext.observeState(), null, 2008);
    }

    public StartActivityTask(SmartPopupWindow.WindowBridge tab) {
        this.tab = tab;
    }
}
