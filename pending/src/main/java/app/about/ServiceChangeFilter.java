package app.about;

import app.subscription.events.ServicePairEvent;

import s1.c.d0.i;

/**
 * Predicate that passes a pair event only when its service is enabled.
 */
public final class ServiceChangeFilter<T> implements i {
    public static final ServiceChangeFilter INSTANCE = new ServiceChangeFilter<>();

    @Override
    public boolean a(Object o) {
        ServicePairEvent servicePairEvent = (ServicePairEvent) o;
        return servicePairEvent.service.enabled;
    }
}
