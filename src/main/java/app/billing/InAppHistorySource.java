/*
 * Wraps the billing client's asynchronous purchase-history query for the "inapp" product type as a
 * Single source: each subscription starts one query, and the response listener completes the
 * Single with the records it receives.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class InAppHistorySource<T> implements SingleOnSubscribe<List<PurchaseHistoryRecord>> {
    public final BillingController billingController;

    public InAppHistorySource(BillingController billingController) {
        this.billingController = billingController;
    }

    @Override // io.reactivex.SingleOnSubscribe
    public final void subscribe(SingleEmitter<List<PurchaseHistoryRecord>> emitter) {
        // billingController.billingClient must already be set when a subscriber arrives, because
        // the query is issued at subscription and not when this object is built.
        this.billingController.billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override // com.android.billingclient.api.PurchaseHistoryResponseListener
            public final void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
                // The BillingResult is not inspected, and a null list becomes an empty list, so
                // this listener only ever signals success.
                if (list != null) {
                    emitter.onSuccess(list);
                } else {
                    emitter.onSuccess(CollectionsKt.<PurchaseHistoryRecord>emptyList());
                }
            }
        });
    }
}
