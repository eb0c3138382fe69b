/*
 * Runnable that passes the page's "webName" parameter to the popup's callbacks through
 * onSearchResult.
 */
package app.articles.webbridge;

import java.util.Map;

import app.opinion.ui.Opinion;

public final class SetWebNameTask implements Runnable {
    public final SmartPopupWindow.WindowBridge tab;
    public final Map params;

    @Override
    public final void run() {
        SmartPopupWindow.WindowBridge windowBridge = this.tab;
        Map map = this.params;
        String webName = (String) map.get("webName");
        // A fresh Opinion carries only webName; its other fields keep their defaults, and a
        // missing key leaves webName null.
        Opinion opinion = new Opinion();
        opinion.webName = webName;
        windowBridge.window.callbacks.onSearchResult(opinion);
    }

    public SetWebNameTask(SmartPopupWindow.WindowBridge tab, Map params) {
        this.tab = tab;
        this.params = params;
    }
}
