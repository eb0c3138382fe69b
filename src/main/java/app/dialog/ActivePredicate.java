/*
 * RxJava predicate that passes only ServiceFlagEvent values whose enabled flag is set; INSTANCE is
 * a shared, stateless copy.
 */
package app.dialog;

import app.subscription.events.ServiceFlagEvent;

public final class ActivePredicate implements io.reactivex.functions.Predicate {
    public static final ActivePredicate INSTANCE = new ActivePredicate();

    public ActivePredicate() {
    }

    @Override
    public final boolean test(Object obj) {
            // Any other event type fails the cast with ClassCastException.
            return ((ServiceFlagEvent) obj).enabled;
    }
}
