// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Flush backoff: d is the current backoff in milliseconds, 0 when none. */
public class n3 {
    public static final int MAX_MILLIS = 5 * 60 * 1000;
    public int d;

    /** The next backoff: doubles the last one (starting from the interval), up to MAX_MILLIS. */
    public int a(int intervalMillis) {
        d = Math.min(MAX_MILLIS, Math.max(intervalMillis, d * 2));
        return d;
    }
}
