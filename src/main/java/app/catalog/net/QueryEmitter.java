package app.catalog.net;

import app.dialog.SubscriptionState;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.MaybeEmitter;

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
    public final void emitResult(MaybeEmitter emitter) {
        SubscriptionState subscriptionState = AppUtils.getSubscriptionState(this.service);
        // Deliver the state (if any), then complete, unless the emitter is already disposed.
        if (subscriptionState != null) {
            emitter.onSuccess(subscriptionState);
        }
        // This runs even after a success; by then the emitter is disposed and this call does
        // nothing.
        emitter.onComplete();
    }
}
