// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Event: an event fired a triggered action. */
public class p0 {
    public final s5 a;
    public final r4 b;

    public p0(s5 event, r4 action) {
        a = event;
        b = action;
    }
}
