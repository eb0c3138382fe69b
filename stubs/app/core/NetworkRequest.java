// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

/** A request to a URL with its parameters. */
public class NetworkRequest implements EventBatch {
    public final String url;
    public final RequestParams params;
    public final z1_2 events;

    public NetworkRequest(String url, RequestParams params) {
        this.url = url;
        this.params = params;
        this.events = params.events != null ? params.events : new z1_2();
    }

    @Override
    public boolean requiresImmediateDispatch() {
        return false;
    }

    @Override
    public l2 a() {
        return params.triggers;
    }

    @Override
    public m2 b() {
        return params.attributes;
    }

    @Override
    public z1_2 c() {
        return events;
    }

    @Override
    public j2 f() {
        return params.device;
    }
}
