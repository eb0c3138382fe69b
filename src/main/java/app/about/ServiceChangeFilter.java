/*
 * RxJava predicate that lets a ServicePairEvent through only when the service it carries is
 * enabled; any other input type fails the cast.
 */
package app.about;

import app.subscription.events.ServicePairEvent;

import io.reactivex.functions.Predicate;

public final class ServiceChangeFilter<T> implements Predicate {
    public static final ServiceChangeFilter INSTANCE = new ServiceChangeFilter<>();

    @Override
    public boolean test(Object o) {
        ServicePairEvent servicePairEvent = (ServicePairEvent) o;
        return servicePairEvent.service.enabled;
    }
}
