// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

import java.util.ArrayList;
import java.util.List;

/** Keeps requests that are not sent at once. */
public class EventStorage {
    public final List<EventBatch> requests = new ArrayList<>();

    public synchronized void handleRequest(EventBatch batch) {
        requests.add(batch);
    }

    public synchronized void handleFinalRequest(EventBatch batch) {
        requests.add(batch);
    }
}
