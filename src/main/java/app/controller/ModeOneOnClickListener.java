/*
 * Sets purchase mode 1 on the payment options fragment, then opens the subscription flow; the mode
 * is stored before the flow opens.
 */
package app.controller;

import android.view.View;

public final class ModeOneOnClickListener implements View.OnClickListener {

    public final PaymentOptionsFragment fragment;

    public ModeOneOnClickListener(final PaymentOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.purchaseMode = 1;
        fragment.openSubscriptionFlow();
    }
}
