/*
 * Receives loaded subscription data for the payment options fragment. It builds billing info from
 * the holder's field data, stores both on the fragment and then binds the products. A value that
 * is not a SubscriptionHolder fails the cast.
 */
package app.controller;

import app.registration.RegistrationConfig;

public final class ProductLoadedHandler implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment fragment;

    public ProductLoadedHandler(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        PaymentOptionsFragment.SubscriptionHolder subscriptionHolder = (PaymentOptionsFragment.SubscriptionHolder) obj;
        // Billing info and the holder are assigned first because bindProducts may read
        // them from the fragment.
        paymentOptionsFragment.billingInfo = RegistrationConfig.buildBillingInfo(subscriptionHolder.fieldData);
        paymentOptionsFragment.subscriptionHolder = subscriptionHolder;
        paymentOptionsFragment.bindProducts(subscriptionHolder);
    }
}
