// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** A session's id. */
public class g2 {
    public final String a;

    public g2(String id) {
        a = id;
    }

    @Override
    public String toString() {
        return a;
    }
}
