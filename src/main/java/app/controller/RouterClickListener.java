/*
 * On click, and only when the subscription feature flag is on, opens sign-in on the fragment's
 * main router and then pops the current controller off its dialog router. With the flag off, the
 * click has no effect.
 */
package app.controller;

import android.view.View;

import app.di.AppContainer;

public final class RouterClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment fragment;

    public RouterClickListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        if (AppContainer.getInstance().getSessionManager().featureFlags.subscriptionEnabled) {
            AppContainer.getInstance().getHostConfig().showSignIn(paymentOptionsFragment.getMainRouter(), null);
            paymentOptionsFragment.getDialogRouter().popCurrentController();
        }
    }
}
