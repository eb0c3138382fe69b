/*
 * Second step of the SKU query: it requests subscription details for the full SKU list and adds
 * them to the map from the in-app step, then emits that map. The request is issued without
 * checking the list or the client's readiness, and the response code is not read, so a null list
 * leaves the map unchanged.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SubsSkuSource<T> implements SingleOnSubscribe {

    public final BillingController.SubsSkuQuery source;
    public final Map skuInfoMap;

    public SubsSkuSource(BillingController.SubsSkuQuery source, Map skuInfoList) {
        this.source = source;
        this.skuInfoMap = skuInfoList;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        List skuList = this.source.skuList;
        // The ArrayList constructor copies the list, so the params hold their own copy.
        ArrayList skus = new ArrayList<>(skuList);
        BillingClient client = this.source.billingController.billingClient;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("subs").setSkusList(skus).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public final void onSkuDetailsResponse(BillingResult noName_0, List<SkuDetails> skuDetails) {
                if (skuDetails != null) {
                    for (SkuDetails sku : skuDetails) {
                        Map skuInfoMap = SubsSkuSource.this.skuInfoMap;
                        String skuId = sku.getSku();
                        // A SKU already present from the in-app step is replaced by its
                        // subscription entry.
                        skuInfoMap.put(skuId, sku);
                    }
                }
                Map skuDetailsMap = SubsSkuSource.this.skuInfoMap;
                // Emits even after a failed response, so this step itself never signals an error.
                emitter.onSuccess(skuDetailsMap);
            }
        });
    }
}
