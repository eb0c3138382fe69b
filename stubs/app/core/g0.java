// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Event: a server configuration arrived. */
public class g0 {
    public final w2 a;

    public g0(w2 config) {
        a = config;
    }
}
