// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

/** A message to the event dispatcher, published through the event context. */
public class EventMessage extends r0 {
    public EventMessage(c kind, b2 event, g2 session, g3 request) {
        super(kind, event, session, request);
    }
}
