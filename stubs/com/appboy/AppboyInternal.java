// Stand-in for the Braze (Appboy) SDK's AppboyInternal, which no registry serves: only the members this app calls.
package com.appboy;

import android.content.Context;

public class AppboyInternal {
    /** There are no geofences to refresh. */
    public static void requestGeofenceRefresh(Context context, boolean ignoreRateLimit) {
    }
}
