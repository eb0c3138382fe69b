// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.net.ConnectivityManager;

import com.appboy.support.AppboyLogger;

/** Flush scheduler: how often queued data is flushed, by session state and connectivity. */
public class o {
    public static final String n = AppboyLogger.getBrazeLogTag(o.class);
    public final n3 g = new n3();
    public v h = v.NO_SESSION;
    public long i;
    public final ConnectivityManager l;
    public boolean m;
    public long scheduledInterval = -1;

    public o(ConnectivityManager connectivityManager, long defaultIntervalMillis) {
        this.l = connectivityManager;
        this.i = defaultIntervalMillis;
    }

    /** Schedules flushes every intervalMillis. */
    public void a(long intervalMillis) {
        scheduledInterval = intervalMillis;
    }

    /** Reschedules from the session state and connectivity: no flushes offline or with no session. */
    public void d() {
        if (!m || h == v.NO_SESSION) {
            scheduledInterval = -1;
        } else {
            a(i + g.d);
        }
    }
}
