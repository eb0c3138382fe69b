/*
 * Runs when an order finishes on the payment confirmation screen. On success it logs revenue with
 * the issue's price and currency, logs an app open, broadcasts a purchase log line and shows the
 * receipt. On failure it does nothing at all.
 */
package app.controller;

import app.di.AppContainer;
import app.dialog.OrderHelper;
import app.logging.LogRouter;

public final class PurchaseResultCallback implements OrderHelper.ResultCallback {
    public final PaymentConfirmationFragment fragment;

    public PurchaseResultCallback(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override // app.dialog.OrderHelper.ResultCallback
    public final void onResult(boolean success) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        if (success) {
            AppContainer.getInstance().preferencesStore.logRevenue(paymentConfirmationFragment.issuesResponse.getPrice(), paymentConfirmationFragment.issuesResponse.getPriceCurrency());
            AppContainer.getInstance().preferencesStore.logAppOpen();
            // Reads as "item purchased: <label> <date>", with single spaces between the parts; a
            // null label or date prints as "null".
            String message = "item purchased: " + paymentConfirmationFragment.issuesResponse.label + " " + paymentConfirmationFragment.issuesResponse.getDate();
            LogRouter.broadcast.log("Payment", message, new Object[0]);
            paymentConfirmationFragment.showReceipt();
        }
    }
}
