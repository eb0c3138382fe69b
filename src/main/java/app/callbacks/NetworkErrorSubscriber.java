/*
 * On a network error event, lengthens the manager's flush interval by an amount that timer g
 * computes from the default interval i.
 */
package app.callbacks;

import app.core.e0;
import app.core.o;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

import java.util.Objects;

public final class NetworkErrorSubscriber
    implements IEventSubscriber {
    public final o manager;

    @Override
    public final void trigger(Object object) {
        o manager = this.manager;
        e0 event = (e0)object;
        Objects.requireNonNull(manager);
        AppboyLogger.d(o.n, "Received network error event. Backing off.");
        long interval = manager.i;
        // The new interval is i plus g.a(i), with i narrowed to int for the call. For example, i =
        // 1000 and g.a returning 500 gives an interval of 1500.
        manager.a(interval + manager.g.a((int)interval));
    }

    public NetworkErrorSubscriber(o manager) {
        this.manager = manager;
    }
}
