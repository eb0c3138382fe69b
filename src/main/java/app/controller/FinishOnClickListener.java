/*
 * Closes the payment options fragment through its finish method, whichever view was clicked.
 */
package app.controller;

import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {

    public final PaymentOptionsFragment fragment;

    public FinishOnClickListener(final PaymentOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.finish();
    }
}
