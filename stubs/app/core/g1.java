// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import com.appboy.support.AppboyLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/** Geofence request state: intervals in seconds between requests and reports. */
public class g1 {
    public static final String i = AppboyLogger.getBrazeLogTag(g1.class);
    public final AtomicBoolean d = new AtomicBoolean(false);
    public int g;
    public int h;
}
