// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** A session: its id and when it started and ended, in seconds. */
public class f2 {
    public final g2 a_4;
    public final double start;
    public Double end;

    public f2(g2 id, double start) {
        this.a_4 = id;
        this.start = start;
    }

    /** The session's length in seconds, up to its end or up to now while it is open. */
    public long v() {
        double until = end != null ? end : System.currentTimeMillis() / 1000.0;
        return (long) (until - start);
    }
}
