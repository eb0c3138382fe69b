// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Server configuration values (a negative number means: not set). */
public class w2 {
    public boolean i;
    public int g = -1;
    public int e = -1;
    public int f = -1;
    public boolean l;
}
