/*
 * Click listener that asks the navigator to push from the payment options controller's activity
 * with request code 2004, so that code marks the returning result.
 */
package app.controller;

import android.view.View;

import app.di.AppContainer;

public final class OpenSubscriptionClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment fragment;

    public OpenSubscriptionClickListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        com.bluelinelabs.conductor.Controller baseController = this.fragment;
        AppContainer.getInstance().getHostConfig().pushWithRequestCode(baseController.getActivity(), 2004);
    }
}
