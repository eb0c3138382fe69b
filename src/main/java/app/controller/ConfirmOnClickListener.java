/*
 * Starts payment processing on the payment confirmation fragment, whichever view was clicked.
 */
package app.controller;

import android.view.View;

public final class ConfirmOnClickListener implements View.OnClickListener {

    public final PaymentConfirmationFragment fragment;

    public ConfirmOnClickListener(final PaymentConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View root) {
        fragment.processPayment();
    }
}
