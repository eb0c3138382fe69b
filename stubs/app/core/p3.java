// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Runs event storage calls on a background executor. */
public class p3 {
    public final n1_2.Storage a;

    public p3(n1_2.Storage storage) {
        this.a = storage;
    }
}
