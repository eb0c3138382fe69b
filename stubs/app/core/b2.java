// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import java.util.UUID;

/** An event to send to the server, keyed by its id. */
public class b2 {
    public final String id = UUID.randomUUID().toString();
    public g2 session;

    public String r() {
        return id;
    }

    /** Attaches the session the event belongs to. */
    public void a(g2 session) {
        this.session = session;
    }
}
