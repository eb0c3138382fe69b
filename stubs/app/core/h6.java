// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import java.util.HashMap;
import java.util.Map;

/** Re-eligibility of triggered actions: when each was last shown. */
public class h6 {
    public final Map<String, Long> lastShown = new HashMap<>();

    /** Whether the action may be shown: the stand-in shows each action once. */
    public boolean a(r4 action) {
        return !lastShown.containsKey(action.getId());
    }

    public void a(r4 action, long timeSeconds) {
        lastShown.put(action.getId(), timeSeconds);
    }
}
