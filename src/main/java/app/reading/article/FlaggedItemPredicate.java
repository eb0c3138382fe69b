/*
 * Stateless RxJava filter that passes only ServicePairEvents whose service is flagged. Because it
 * holds no state, one shared instance serves every caller.
 */
package app.reading.article;

import app.subscription.events.ServicePairEvent;
import io.reactivex.functions.Predicate;

public final class FlaggedItemPredicate implements Predicate {
    public static final FlaggedItemPredicate instance = new FlaggedItemPredicate();

    @Override
    public final boolean test(Object obj) {
        ServicePairEvent event = (ServicePairEvent) obj;
        return event.service.flagged;
    }
}
