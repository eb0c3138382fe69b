/*
 * Finishes the payment confirmation fragment with result code -1 and no data, whichever view was
 * clicked.
 */
package app.controller;

import android.view.View;

public final class FinishWithResultOnClickListener implements View.OnClickListener {

    public final PaymentConfirmationFragment dialog;

    public FinishWithResultOnClickListener(final PaymentConfirmationFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View root) {
        dialog.finish(-1, null);
    }
}
