/*
 * Sets purchase mode 3, then opens the billing dialog only if openPaymentDialog returns true; the
 * mode stays set either way.
 */
package app.controller;

import android.view.View;

public final class ModeThreeOnClickListener implements View.OnClickListener {

    public final PaymentOptionsFragment fragment;

    public ModeThreeOnClickListener(final PaymentOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.purchaseMode = 3;

        if (fragment.openPaymentDialog()) {
            fragment.openBillingDialog();
        }
    }
}
