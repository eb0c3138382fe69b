/*
 * Bus filter that lets a ServicePairEvent through only when its service is enabled. One stateless
 * instance is shared.
 */
package app.comments.tasks;

import app.subscription.events.ServicePairEvent;

public final class ItemFlagPredicate implements io.reactivex.functions.Predicate {
    public static final ItemFlagPredicate instance = new ItemFlagPredicate();

    @Override
    public final boolean test(Object obj) {
        return ((ServicePairEvent) obj).service.enabled;
    }
}
