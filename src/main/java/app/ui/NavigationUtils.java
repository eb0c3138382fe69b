package app.ui;

import android.content.Context;

import app.di.AppContainer;
import app.view.util.AppUtils;

/**
 * Heights of the system's navigation areas: the status bar at the top of the screen and the
 * navigation bar at the bottom.
 */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    public static int getTopNavigationHeight() {
        Context context = AppContainer.getInstance().appContext;
        return AppUtils.getStatusBarHeight(context);
    }

    public static int getBottomNavigationHeight() {
        Context context = AppContainer.getInstance().appContext;
        return AppUtils.getNavigationBarHeight(context);
    }
}
