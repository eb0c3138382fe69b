/*
 * On a successful request flush, clears the flush timer's counter d and restores the manager's
 * default flush interval.
 */
package app.callbacks;

import app.core.f0;
import app.core.n3;
import app.core.o;

import com.appboy.events.IEventSubscriber;
import com.appboy.support.AppboyLogger;

import app.util.ServiceLocatorHelper;

public final class FlushRequestSubscriber
    implements IEventSubscriber {
    public final o manager;

    @Override
    public final void trigger(Object object) {
        o manager = this.manager;
        f0 event = (f0)object;
        n3 flushTimer = manager.g;
        // Only a nonzero d triggers any work. Once d is zeroed and the interval is set back to
        // manager.i, later successes do nothing until d changes again.
        if(flushTimer.d != 0) {
            flushTimer.d = 0;
            AppboyLogger.d(o.n, ServiceLocatorHelper.newBuilder("Received successful request flush. Default flush interval reset to ").append(manager.i).toString());
            manager.a(manager.i);
        }
    }

    public FlushRequestSubscriber(o manager) {
        this.manager = manager;
    }
}
