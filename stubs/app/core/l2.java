// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** The triggered-actions part of a request. */
public class l2 {
    public final Boolean c;

    public l2(b builder) {
        this.c = builder.c;
    }

    /** Whether the request asks for the triggered actions. */
    public boolean x() {
        return Boolean.TRUE.equals(c);
    }

    public static class b {
        public Boolean c;
    }
}
