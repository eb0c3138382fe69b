/*
 * Completes the in-app details request: each returned detail is put into the shared map under its
 * SKU id, then the map is emitted. The response code is not read, so a failed query with a null
 * list emits the map as it was.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.Map;

import io.reactivex.SingleEmitter;

/** Stores the returned SKU details by SKU and emits the map. */
public final class SkuDetailsCollector implements SkuDetailsResponseListener {

    public final Map skuInfoMap;
    public final SingleEmitter emitter;

    public SkuDetailsCollector(Map map, SingleEmitter ww) {
        super();
        this.skuInfoMap = map;
        this.emitter = ww;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult noName_0, List<SkuDetails> skuDetails) {
        if (skuDetails != null) {
            for (SkuDetails sku : skuDetails) {
                Map skuInfoMap = this.skuInfoMap;
                String skuId = sku.getSku();
                skuInfoMap.put(skuId, sku);
            }
        }
        SingleEmitter emitter = this.emitter;
        Map skuDetailsMap = this.skuInfoMap;
        // Emitting the map InAppSkuSource created lets SubsSkuSource add subscription entries to
        // it next.
        emitter.onSuccess(skuDetailsMap);
    }
}
