/*
 * Rx consumer that receives the loaded subscription holder for the payment options fragment. It
 * builds billing info from the holder's field data, stores the holder, shows progress and binds
 * the products. It then resumes the flow selected by the fragment's purchaseMode. Any mode outside
 * 1 to 4 stops after binding.
 */
package app.controller;

import app.registration.RegistrationConfig;

public final class IssueStateConsumer implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment fragment;

    public IssueStateConsumer(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        PaymentOptionsFragment.SubscriptionHolder subscriptionHolder = (PaymentOptionsFragment.SubscriptionHolder) obj;
        paymentOptionsFragment.billingInfo = RegistrationConfig.buildBillingInfo(subscriptionHolder.fieldData);
        paymentOptionsFragment.subscriptionHolder = subscriptionHolder;
        paymentOptionsFragment.showProgress();
        // Products are bound before the switch, so each resumed flow starts after them.
        paymentOptionsFragment.bindProducts(subscriptionHolder);
        // Continue with the flow that was requested before the products were loaded
        switch (paymentOptionsFragment.purchaseMode) {
            // Example: a purchaseMode of 3 opens the billing dialog right after binding.
            case 1:
                paymentOptionsFragment.openSubscriptionFlow();
                return;
            case 2:
                paymentOptionsFragment.showSubscribeDialog();
                return;
            case 3:
                paymentOptionsFragment.openBillingDialog();
                return;
            case 4:
                paymentOptionsFragment.openBundleBillingDialog();
                return;
            default:
                return;
        }
    }
}
