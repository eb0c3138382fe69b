// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import java.util.ArrayList;
import java.util.List;

/** Request dispatcher: nothing is sent, requests and events are only kept. */
public class i1 {
    public final List<Object> queued = new ArrayList<>();

    public void a(g3 request) {
        queued.add(request);
    }

    public void a(l2.b triggersRequest) {
        queued.add(new l2(triggersRequest));
    }

    public void b(n2 event) {
        queued.add(event);
    }

    public void a(Throwable throwable, boolean fromStorage) {
        queued.add(throwable);
    }

    /** Asks for the content cards changed since the given times (seconds). */
    public void a(long lastUpdatedAt, long lastFullSyncAt) {
    }
}
