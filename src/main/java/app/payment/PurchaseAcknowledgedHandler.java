/*
 * One-argument Kotlin function that receives a Purchase, logs its SKUs and purchase token under
 * the IAP tag, and then tells the view model the purchase completed, with the flag false.
 */
package app.payment;

import com.android.billingclient.api.Purchase;

import app.logging.LogRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PurchaseAcknowledgedHandler extends Lambda implements Function1 {

    public final PaymentViewModel presenter;

    public PurchaseAcknowledgedHandler(PaymentViewModel presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Purchase fails here with a ClassCastException.
        Purchase it = (Purchase) o;
        PaymentViewModel presenter = this.presenter;
        String message = "purchased product: " + it.getSkus() + " " + it.getPurchaseToken();
        Object[] args = new Object[0];
        LogRouter.broadcast.log("IAP", message, args);
        // Logging happens before completion, so the record is written even if onPurchaseCompleted
        // throws.
        presenter.onPurchaseCompleted(it, false);
        return Unit.INSTANCE;
    }
}
