/*
 * Marks the manager as having an open session when a session-start event arrives, then calls d()
 * so the manager can act on it.
 */
package app.callbacks;

import app.core.j0;
import app.core.o;
import app.core.v;

import com.appboy.events.IEventSubscriber;

import java.util.Objects;

public final class OpenSessionSubscriber
    implements IEventSubscriber {
    public final o manager;

    @Override
    public final void trigger(Object object) {
        o manager = this.manager;
        j0 event = (j0)object;
        Objects.requireNonNull(manager);
        // h is set before d() is called, so d() runs with the updated state.
        manager.h = v.OPEN_SESSION;
        manager.d();
    }

    public OpenSessionSubscriber(o manager) {
        this.manager = manager;
    }
}
