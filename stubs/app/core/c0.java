// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package app.core;

/** Event: a triggered action produced an in-app message. */
public class c0 {
    public final Object a;
    public final String b;
    public final r4 c;

    public c0(Object inAppMessage, String userId, r4 action) {
        a = inAppMessage;
        b = userId;
        c = action;
    }
}
