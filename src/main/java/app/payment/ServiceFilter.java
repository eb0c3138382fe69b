/*
 * Predicate for ServicePairEvent streams. It passes every event while the issues response has no
 * service; otherwise it passes only events whose service name equals the current service's name.
 */
package app.payment;

import app.subscription.events.ServicePairEvent;

import io.reactivex.functions.Predicate;

public final class ServiceFilter<T> implements Predicate<ServicePairEvent> {

    public final PaymentViewModel presenter;

    public ServiceFilter(PaymentViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean test(ServicePairEvent e) {
        // Names are compared rather than service objects, so a different instance with the same
        // name still passes.
        return this.presenter.getIssuesResponse().service == null || e.service.getName()
                .equals(this.presenter.getIssuesResponse().service.getName());
    }
}
