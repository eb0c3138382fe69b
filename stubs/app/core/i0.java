// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Event: a session ended. */
public class i0 {
    public final f2 a;

    public i0(f2 session) {
        a = session;
    }
}
