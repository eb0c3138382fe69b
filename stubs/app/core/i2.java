// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.location.Location;

/** A location fix. */
public class i2 {
    public final Location a;

    public i2(Location location) {
        a = location;
    }
}
