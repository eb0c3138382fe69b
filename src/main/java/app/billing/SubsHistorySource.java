/*
 * Second step of the purchase-history chain: on each subscription it queries the "subs" history
 * through the mapper's billing controller, then emits the earlier in-app records combined with the
 * subscription records.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SubsHistorySource<T> implements SingleOnSubscribe<List<PurchaseHistoryRecord>> {
    public final SubsHistoryMapper mapper;
    /**
     * In-app records captured from the previous step; both listener branches emit them, with or
     * without subscription results.
     */
    public final List<PurchaseHistoryRecord> inAppList;

    public SubsHistorySource(SubsHistoryMapper mapper, List<PurchaseHistoryRecord> inAppList) {
        this.mapper = mapper;
        this.inAppList = inAppList;
    }

    @Override // io.reactivex.SingleOnSubscribe
    public final void subscribe(SingleEmitter<List<PurchaseHistoryRecord>> emitter) {
        this.mapper.billingController.billingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponseListener() {
            @Override // com.android.billingclient.api.PurchaseHistoryResponseListener
            public final void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
                if (list != null) {
                    SingleEmitter<List<PurchaseHistoryRecord>> emitter2 = emitter;
                    List<PurchaseHistoryRecord> list2 = SubsHistorySource.this.inAppList;
                    // Kotlin's plus builds a new list with the in-app records first and leaves
                    // inAppList untouched; for example, 2 in-app and 3 subs records give 5.
                    emitter2.onSuccess(CollectionsKt.plus(list2, list));
                } else {
                    // A null subs list, whatever the BillingResult says, still succeeds with just
                    // the in-app records.
                    emitter.onSuccess(SubsHistorySource.this.inAppList);
                }
            }
        });
    }
}
