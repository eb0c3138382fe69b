/*
 * On click, ends the payment confirmation host through finish with result code -1 and no result
 * data.
 */
package app.controller;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final PaymentConfirmationFragment host;

    public ConfirmClickListener(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.host = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.host.finish(-1, null);
    }
}
