/*
 * Kotlin callback for a completed billing Purchase. It logs the purchase's SKUs and token under
 * the IAP tag, then asks the host to order the newspaper for that purchase, and always returns
 * null.
 */
package app.controller;

import app.logging.LogRouter;
import com.android.billingclient.api.Purchase;

public final class PurchaseInvoker implements kotlin.jvm.functions.Function1 {
    public final PaymentOptionsFragment host;

    public PurchaseInvoker(PaymentOptionsFragment paymentOptionsFragment) {
        this.host = paymentOptionsFragment;
    }

    @Override
    public final Object invoke(Object o) {
        PaymentOptionsFragment host = this.host;
        Purchase purchase = (Purchase) o;
        String s = "purchased product: " + purchase.getSkus() + " " + purchase.getPurchaseToken();
        Object[] os = new Object[0];
        LogRouter.broadcast.log("IAP", s, os);
        host.orderNewspaper(purchase);
        return null;
    }
}
