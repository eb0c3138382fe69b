/*
 * Rx predicate that lets a service pair event through only when it matches the payment options
 * fragment's stored service.
 */
package app.controller;

import app.subscription.events.ServicePairEvent;

public final class SubscriptionMatchFilter implements io.reactivex.functions.Predicate {
    public final PaymentOptionsFragment fragment;

    public SubscriptionMatchFilter(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final boolean test(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        ServicePairEvent servicePairEvent = (ServicePairEvent) obj;
        // Example: with a stored service named X, only events whose service is also named X pass.
        // With no stored service, every event passes.
        return paymentOptionsFragment.issuesResponse.service == null || servicePairEvent.service.getName().equals(paymentOptionsFragment.issuesResponse.service.getName());
    }
}
