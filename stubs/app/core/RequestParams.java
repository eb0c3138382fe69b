// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

/** What a request carries. */
public class RequestParams {
    public final l2 triggers;
    public final m2 attributes;
    public final z1_2 events;
    public final j2 device;
    public final String userId;

    public RequestParams(l2 triggers, m2 attributes, z1_2 events, j2 device, String userId) {
        this.triggers = triggers;
        this.attributes = attributes;
        this.events = events;
        this.device = device;
        this.userId = userId;
    }
}
