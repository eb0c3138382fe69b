/*
 * Wraps a single event in a Runnable so it can run on an executor; when run, it hands the event to
 * the provider's field a.
 */
package app.callbacks;

import app.core.b2;
import app.core.p3;

public final class EventPublishRunnable
    implements Runnable {
    public final p3 dispatcher;
    public final b2 event;

    @Override
    public final void run() {
        p3 provider = this.dispatcher;
        b2 event = this.event;
        provider.a.a(event);
    }

    public EventPublishRunnable(p3 provider, b2 event) {
        this.dispatcher = provider;
        this.event = event;
    }
}
