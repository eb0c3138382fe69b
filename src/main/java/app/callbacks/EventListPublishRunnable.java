/*
 * Wraps a list of events in a Runnable so it can be handed to an executor; when run, it passes the
 * whole list to the provider's field a in a single call.
 */
package app.callbacks;

import app.core.p3;

import java.util.List;

public final class EventListPublishRunnable
    implements Runnable {
    public final p3 dispatcher;
    public final List events;

    @Override
    public final void run() {
        p3 provider = this.dispatcher;
        List events = this.events;
        provider.a.a(events);
    }

    public EventListPublishRunnable(p3 provider, List events) {
        this.dispatcher = provider;
        this.events = events;
    }
}
