// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Receives whether a single location request succeeded. */
public interface p1_2 {
    void a(boolean success);
}
