/*
 * Builds a PageSelector sized to the screen's usable height, which is the full screen height minus
 * the status bar.
 */
package app.di;

import android.content.Context;
import android.graphics.Point;

import app.feed.card.PageSelector;
import app.view.util.AppUtils;

public class ScreenMetrics {
    public final PageSelector createMetrics(Context context) {
        Point screenSize = AppUtils.getScreenSize(AppContainer.getInstance().appContext);
        // The screen size comes from the app context, but the status bar height comes from the
        // given context. Example: a 1080x1920 screen with a 63 px status bar gives
        // PageSelector(context, 1080, 1857).
        screenSize.y -= AppUtils.getStatusBarHeight(context);
        return new PageSelector(context, screenSize.x, screenSize.y);
    }
}
