// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import com.appboy.support.AppboyLogger;

/** Holds the request dispatcher (an i1) that requests are handed to. */
public class l3 {
    public static final String w = AppboyLogger.getBrazeLogTag(l3.class);
    public final Object t_2;

    public l3(Object dispatcher) {
        t_2 = dispatcher;
    }
}
