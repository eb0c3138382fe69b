/*
 * Receives a subscription holder from an Rx stream and passes it to the payment options host. It
 * builds billing info from the holder's field data, stores both the info and the holder on the
 * host, then shows progress and binds the products. The cast throws ClassCastException if the
 * stream emits anything other than a SubscriptionHolder.
 */
package app.controller;

import app.registration.RegistrationConfig;

public final class BillingStateAcceptor implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment host;

    public BillingStateAcceptor(PaymentOptionsFragment paymentOptionsFragment) {
        this.host = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object o) {
        PaymentOptionsFragment host = this.host;
        PaymentOptionsFragment.SubscriptionHolder subscriptionHolder = (PaymentOptionsFragment.SubscriptionHolder) o;
        // The billing info and holder are stored before showProgress and bindProducts, which run
        // after them.
        host.billingInfo = RegistrationConfig.buildBillingInfo(subscriptionHolder.fieldData);
        host.subscriptionHolder = subscriptionHolder;
        host.showProgress();
        host.bindProducts(subscriptionHolder);
    }
}
