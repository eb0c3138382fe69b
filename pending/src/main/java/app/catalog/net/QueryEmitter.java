package app.catalog.net;

import app.dialog.SubscriptionState;
import app.view.common.AppUtils;

import com.evsanor.pressreader.android.core.Service;

/**
 * Emits the service's subscription state to a Maybe-style emitter, then completes it.
 */
public final class QueryEmitter {
    public final Service service;

    public QueryEmitter(Service service2) {
        this.service = service2;
    }

    /**
     * Each delivery swaps the emitter to DISPOSED first, so success and completion fire at most
     * once in total.
     */
    public final void emitResult(s1.c.n emitter) {
        SubscriptionState subscriptionState = AppUtils.getSubscriptionState(this.service);
        // Deliver the state (if any), then complete, unless the emitter is already disposed.
        if (subscriptionState != null) {
            s1.c.e0.e.c.c.a successEmitter = (s1.c.e0.e.c.c.a) emitter;
            Object current = successEmitter.get();
            s1.c.e0.a.b disposed = s1.c.e0.a.b.DISPOSED;
            if (current != disposed) {
                // getAndSet makes the check atomic, so a concurrent dispose cannot also slip
                // through and deliver.
                s1.c.c0.b previous = (s1.c.c0.b) successEmitter.getAndSet(disposed);
                if (previous != disposed) {
                    try {
                        successEmitter.a.onSuccess(subscriptionState);
                    } finally {
                        // The resource held before the swap is disposed even when onSuccess
                        // throws.
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                }
            }
        }
        // This runs even after a success; by then the emitter is DISPOSED and this block does
        // nothing.
        s1.c.e0.e.c.c.a completeEmitter = (s1.c.e0.e.c.c.a) emitter;
        Object current = completeEmitter.get();
        s1.c.e0.a.b disposed = s1.c.e0.a.b.DISPOSED;
        if (current != disposed) {
            s1.c.c0.b previous = (s1.c.c0.b) completeEmitter.getAndSet(disposed);
            if (previous != disposed) {
                try {
                    completeEmitter.a.onComplete();
                } finally {
                    if (previous != null) {
                        previous.dispose();
                    }
                }
            }
        }
    }
}
