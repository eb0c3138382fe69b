package app.comments;

import app.dialog.ServiceReachability;

public final class ListLoadHandler implements ServiceReachability.ServicesConsumer {
    public static final ListLoadHandler INSTANCE = new ListLoadHandler();

    @Override
    public final void accept(Object services) {
        // Any reachability result triggers a config load; the services argument is ignored.
        ConfigLoader.loadConfig();
    }
}
