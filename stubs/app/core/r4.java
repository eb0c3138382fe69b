// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import android.content.Context;

/** A triggered action (an in-app message shown when an event fires). */
public interface r4 {
    String getId();

    Settings f();

    void a(Context context, Object messenger, s5 event, long delayMillis);

    /** Its trigger settings. */
    class Settings {
        public int c;
    }
}
