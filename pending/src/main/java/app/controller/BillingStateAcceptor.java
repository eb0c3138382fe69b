package app.controller;

import app.registration.RegistrationConfig;

/**
 * Applies loaded billing state: config, holder, layout, then the subscription list.
 */
public final class BillingStateAcceptor implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment host;

    public BillingStateAcceptor(PaymentOptionsFragment paymentOptionsFragment) {
        this.host = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object o) {
        PaymentOptionsFragment host = this.host;
        PaymentOptionsFragment.SubscriptionHolder subscriptionHolder = (PaymentOptionsFragment.SubscriptionHolder) o;
        // The config and holder are stored before updateLayout and bindSubscriptions, which run
        // after them.
        host.registrationConfig = RegistrationConfig.create(subscriptionHolder.config);
        host.subscriptionHolder = subscriptionHolder;
        host.updateLayout();
        host.bindSubscriptions(subscriptionHolder);
    }
}
