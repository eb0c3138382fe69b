// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

import java.util.ArrayList;
import java.util.List;

/** The events a request carries. */
public class z1_2 {
    public final List<b2> a = new ArrayList<>();
}
