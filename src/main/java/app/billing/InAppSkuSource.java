/*
 * First step of the SKU query: with a non-empty SKU list and a ready client it requests in-app
 * details and lets SkuDetailsCollector fill a fresh map and emit it; otherwise it emits that map
 * empty at once.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class InAppSkuSource<T> implements SingleOnSubscribe<Map<String, SkuDetails>> {
    public final BillingController.InAppSkuQuery source;

    public InAppSkuSource(BillingController.InAppSkuQuery source) {
        this.source = source;
    }

    @Override
    public final void subscribe(SingleEmitter<Map<String, SkuDetails>> it) {
        HashMap hashMap = new HashMap<>();
        // Both checks are made at subscription time, so a client that is not ready then also
        // yields the empty map, and the subscription step still runs afterwards.
        if (!this.source.skuList.isEmpty() && this.source.billingController.billingClient.isReady()) {
            List skuList = this.source.skuList;
            ArrayList skus = new ArrayList<>(skuList);
            BillingClient client = this.source.billingController.billingClient;
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(skus).build();
            SkuDetailsCollector skuDetailsCollector = new SkuDetailsCollector(hashMap, it);
            client.querySkuDetailsAsync(params, skuDetailsCollector);
            return;
        }
        // Nothing to query: emit the empty map.
        it.onSuccess(hashMap);
    }
}
