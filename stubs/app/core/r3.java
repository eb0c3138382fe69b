// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.content.SharedPreferences;

import com.appboy.support.AppboyLogger;

/** A cache of outgoing records, cleared once they are sent. */
public class r3 {
    public static final String g = AppboyLogger.getBrazeLogTag(r3.class);
    public final SharedPreferences e;
    public Object pending;

    public r3(SharedPreferences preferences) {
        this.e = preferences;
    }

    /** A record was sent (sent true) or is being sent (false): a sent record is dropped. */
    public void a(Object record, boolean sent) {
        pending = sent ? null : record;
    }

    /** Forgets what is cached in memory. */
    public void f() {
        pending = null;
    }
}
