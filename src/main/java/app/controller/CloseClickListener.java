/*
 * Ends the payment confirmation host through its no-argument finish whenever the attached view is
 * clicked.
 */
package app.controller;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final PaymentConfirmationFragment host;

    public CloseClickListener(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.host = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.host.finish();
    }
}
