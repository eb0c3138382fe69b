// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Event: a request was sent; its contents may be deleted from storage. */
public class a0 {
    public final g3 a;

    public a0(g3 request) {
        a = request;
    }
}
