package app.billing;

import com.android.billingclient.api.SkuDetails;

import j.b.a.a.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import s1.c.w;
import s1.c.y;

/**
 * Emits the in-app SKU details for the query's list. The map is empty when the list is empty or
 * the client is not ready.
 */
public final class InAppSkuSource<T> implements y<Map<String, SkuDetails>> {
    public final BillingController.InAppSkuQuery source;

    public InAppSkuSource(BillingController.InAppSkuQuery source) {
        this.source = source;
    }

    @Override
    public final void a(w<Map<String, SkuDetails>> it) {
        HashMap hashMap = new HashMap<>();
        // This skips the service call when there is nothing to ask for or no connection. Either
        // way, one emission is made.
        if (!this.source.skuList.isEmpty() && this.source.billingController.billingClient.a()) {
            List skuList = this.source.skuList;
            // The SKU list is copied, so later changes to the caller's list do not affect the
            // request.
            ArrayList skus = new ArrayList<>(skuList);
            j.b.a.a.c client = this.source.billingController.billingClient;
            l params = new l();
            params.a = "inapp";
            params.b = skus;
            SkuDetailsCollector skuDetailsCollector = new SkuDetailsCollector(hashMap, it);
            // The result arrives asynchronously, and the collector completes the emitter.
            client.c(params, skuDetailsCollector);
            return;
        }
        // Nothing to query: emit the empty map.
        ((s1.c.e0.e.f.b.a) it).a(hashMap);
    }
}
