// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** A request to the server and what it carries. */
public interface g3 {
    l2 a();

    m2 b();

    z1_2 c();

    j2 f();
}
