package app.dialog;

import app.subscription.events.ServiceFlagEvent;

/**
 * Filter that passes only events whose enabled flag is set.
 */
public final class ActivePredicate implements s1.c.d0.i {
    public static final ActivePredicate INSTANCE = new ActivePredicate();

    public ActivePredicate() {
    }

    @Override
    public final boolean a(Object obj) {
            return ((ServiceFlagEvent) obj).enabled;
    }
}
