/*
 * Forwards each click on the attached view to the payment confirmation host, which then runs its
 * payment processing.
 */
package app.controller;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final PaymentConfirmationFragment host;

    public ActionClickListener(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.host = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.host.processPayment();
    }
}
