/*
 * Runs one purchase update for PurchasesUpdatedHandler, passing the purchase to its controller's
 * purchaseListener. Type 0 marks a normal update and type 1 an already-owned one; both reach the
 * listener the same way.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.android.billingclient.api.Purchase;

import io.reactivex.functions.Action;

/** Hands a purchase update to the controller's purchase listener. */
public final class PurchaseTask implements Action {
    /**
     * Must be a PurchasesUpdatedHandler, since run casts it.
     */
    public final Object listener;
    public final int type;
    public final Object purchase;

    public PurchaseTask(int type, Object purchase, Object listener) {
        super();
        this.type = type;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Function1<? super Purchase, Unit> callback;
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                // Any type other than 0 or 1 ends here in a NullPointerException.
                throw null;
            }
            callback = ((BillingController.PurchasesUpdatedHandler) this.listener).billingController.purchaseListener;
            if (callback != null) {
                callback.invoke((Purchase) this.purchase);
            }
            return;
        }
        callback = ((BillingController.PurchasesUpdatedHandler) this.listener).billingController.purchaseListener;
        if (callback != null) {
            callback.invoke((Purchase) this.purchase);
        }
    }
}
