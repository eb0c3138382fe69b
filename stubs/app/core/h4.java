// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import com.appboy.support.AppboyLogger;

/** Google Play services location and geofence calls. */
public class h4 {
    public static final String a = AppboyLogger.getBrazeLogTag(h4.class);
}
