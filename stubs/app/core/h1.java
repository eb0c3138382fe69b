// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import com.appboy.support.AppboyLogger;

/** Location manager: the stand-in requests no location. */
public class h1 {
    public static final String g = AppboyLogger.getBrazeLogTag(h1.class);
    public i2 last;

    /** Requests a single location update. */
    public void a() {
    }

    public void a(i2 location) {
        last = location;
    }
}
