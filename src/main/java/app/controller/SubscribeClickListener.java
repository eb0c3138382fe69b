/*
 * Click listener that pushes billing info on the confirmation fragment's dialog router. It passes
 * the fragment's billing info and service and uses request code 1000.
 */
package app.controller;

import android.view.View;

import app.di.AppContainer;

public final class SubscribeClickListener implements View.OnClickListener {
    public final PaymentConfirmationFragment fragment;

    public SubscribeClickListener(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        AppContainer.getInstance().getHostConfig().pushBillingInfo(paymentConfirmationFragment.getDialogRouter(), paymentConfirmationFragment.billingInfo, paymentConfirmationFragment.service, 1000);
    }
}
