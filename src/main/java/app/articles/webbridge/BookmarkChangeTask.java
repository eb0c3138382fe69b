/*
 * Runnable that reports a bookmark change from the popup's web page to the window callbacks. It
 * reads "artid", "action" and "bookmarkId" from the parameter map.
 */
package app.articles.webbridge;

import java.util.Map;

public final class BookmarkChangeTask implements Runnable {
    public final SmartPopupWindow.WindowBridge tab;
    public final Map params;

    @Override
    public final void run() {
        SmartPopupWindow.WindowBridge windowBridge = this.tab;
        Map map = this.params;
        // The bookmark id is passed only when action is exactly "added"; "removed", any other
        // value or a missing action passes null.
        windowBridge.window.callbacks.onLinkClicked((String) map.get("artid"), "added".equals(map.get("action")) ? (String) map.get("bookmarkId") : null);
    }

    public BookmarkChangeTask(SmartPopupWindow.WindowBridge tab, Map params) {
        this.tab = tab;
        this.params = params;
    }
}
