// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import java.util.List;

/** Event: the triggered actions were synced from the server. */
public class o0 {
    public final List<r4> a;

    public o0(List<r4> actions) {
        a = actions;
    }
}
