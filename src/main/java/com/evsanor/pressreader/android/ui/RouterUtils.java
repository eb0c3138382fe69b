package com.evsanor.pressreader.android.ui;

import com.bluelinelabs.conductor.Router;

/**
 * Router set-up shared by the activity's routers.
 */
public final class RouterUtils {

    private RouterUtils() {
    }

    /**
     * The dialog router lies over the main one: popping its last controller removes the view
     * too, so the screen below shows again.
     */
    public static void setup(Router router) {
        router.setPopsLastView(true);
    }
}
