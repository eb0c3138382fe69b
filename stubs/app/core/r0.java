// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** A message to the event dispatcher. */
public class r0 {
    public final c a_4;
    public final b2 b;
    public final g2 c_3;
    public final g3 d;

    public r0(c kind, b2 event, g2 session, g3 request) {
        this.a_4 = kind;
        this.b = event;
        this.c_3 = session;
        this.d = request;
    }

    public enum c {
        ADD_PENDING_EVENT,
        ADD_EVENT,
        FLUSH_PENDING_EVENTS,
        ADD_REQUEST
    }
}
