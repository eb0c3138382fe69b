// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Event: storage failed. */
public class t0 extends Exception {
    public t0(String message, Throwable cause) {
        super(message, cause);
    }
}
