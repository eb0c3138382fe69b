/*
 * Rx consumer that copies each service pair event's service onto the payment options fragment's
 * issues response, replacing the one stored before.
 */
package app.controller;

import app.subscription.events.ServicePairEvent;

public final class UserSubscriptionConsumer implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment fragment;

    public UserSubscriptionConsumer(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj) {
        this.fragment.issuesResponse.service = ((ServicePairEvent) obj).service;
    }
}
