/*
 * Order result callback. On success it logs the selected subscription's product id and title under
 * the Payment tag, notifies the host that the purchase is complete, and finishes the host with
 * result code -1 and no data. A false result does nothing.
 */
package app.controller;

import app.dialog.OrderHelper;
import app.logging.LogRouter;

public final class PurchaseSuccessListener implements OrderHelper.ResultCallback {
    public final PaymentOptionsFragment host;

    public PurchaseSuccessListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.host = paymentOptionsFragment;
    }

    @Override
    public final void onResult(boolean z) {
        PaymentOptionsFragment host = this.host;
        if (z) {
            // Needs selectedSubscription to be non-null when the purchase succeeds.
            String s = new StringBuilder("item purchased: ").append(host.selectedSubscription.productId).append(" ")
                    .append(host.selectedSubscription.title).toString();
            Object[] os = new Object[0];
            LogRouter.broadcast.log("Payment", s, os);
            host.notifyPurchaseComplete();
            host.finish(-1, null);
        }
    }
}
