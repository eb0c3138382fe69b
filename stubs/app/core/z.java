// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Event: a request is being sent. */
public class z {
    public final g3 a;

    public z(g3 request) {
        a = request;
    }
}
