// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

/** Sends a batch: nothing is sent here; the context hears that the request went out. */
public class EventSender {
    public final EventContext context;

    public EventSender(EventContext context) {
        this.context = context;
    }

    public void send(EventBatch batch) {
        context.a(new a0(batch), a0.class);
    }
}
