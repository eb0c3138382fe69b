package app.reading.article;

import app.subscription.events.ServicePairEvent;
import s1.c.d0.i;

/**
 * Shared stateless filter that passes only events whose service is flagged.
 */
public final class FlaggedItemPredicate implements i {
    public static final FlaggedItemPredicate instance = new FlaggedItemPredicate();

    @Override
    public final boolean a(Object obj) {
        ServicePairEvent event = (ServicePairEvent) obj;
        return event.service.flagged;
    }
}
