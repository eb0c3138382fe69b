/*
 * Each instance is bound to one subscription. A click makes it the fragment's selected
 * subscription, sets purchase mode 2, and shows the subscribe dialog only if openPaymentDialog
 * returns true.
 */
package app.controller;

import android.view.View;

import com.evsanor.pressreader.android.registration.Subscription;

public final class SubscriptionModeTwoOnClickListener implements View.OnClickListener {

    public final PaymentOptionsFragment fragment;
    public final Subscription subscription;

    public SubscriptionModeTwoOnClickListener(final PaymentOptionsFragment fragment,
                                              final Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public final void onClick(final View v) {
        // Selection and mode are stored before the check, so they remain even when no dialog
        // opens.
        fragment.selectedSubscription = subscription;
        fragment.purchaseMode = 2;

        if (fragment.openPaymentDialog()) {
            fragment.showSubscribeDialog();
        }
    }
}
