/*
 * Marks the manager as having no session when a no-session event arrives, then calls d() so the
 * manager can act on the new state.
 */
package app.callbacks;

import app.core.k0;
import app.core.o;
import app.core.v;

import com.appboy.events.IEventSubscriber;

import java.util.Objects;

public final class NoSessionSubscriber
    implements IEventSubscriber {
    public final o manager;

    @Override
    public final void trigger(Object object) {
        o manager = this.manager;
        k0 event = (k0)object;
        Objects.requireNonNull(manager);
        // h is set before d() is called, so d() runs with the updated state.
        manager.h = v.NO_SESSION;
        manager.d();
    }

    public NoSessionSubscriber(o manager) {
        this.manager = manager;
    }
}
