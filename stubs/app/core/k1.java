// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import com.appboy.support.AppboyLogger;

/** Session manager: closes sessions and flushes on a timer. */
public class k1 {
    public static final String m = AppboyLogger.getBrazeLogTag(k1.class);
}
