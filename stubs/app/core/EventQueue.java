// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

import com.appboy.support.AppboyLogger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Events waiting for a request (e), events waiting for a session (f), and the requests to dispatch. */
public class EventQueue {
    public static final String g = AppboyLogger.getBrazeLogTag(EventQueue.class);
    public final Map<String, b2> e = new LinkedHashMap<>();
    public final Map<String, b2> f = new LinkedHashMap<>();
    public final BlockingQueue<EventBatch> requestQueue = new LinkedBlockingQueue<>();

    public void addEvent(Event event) {
        a(event);
    }

    public synchronized void a(b2 event) {
        if (event == null) {
            AppboyLogger.w(g, "Tried to add null AppboyEvent to dispatch.");
            return;
        }
        e.put(event.r(), event);
    }

    public void addRequest(EventContext context, NetworkRequest request) {
        a(context, request);
    }

    public void a(EventContext context, g3 request) {
        if (request instanceof EventBatch) {
            requestQueue.add((EventBatch) request);
        }
    }

    /** Moves the events waiting for a request into the batch. */
    public synchronized EventBatch prepareRequest(EventBatch batch) {
        batch.c().a.addAll(e.values());
        e.clear();
        return batch;
    }
}
