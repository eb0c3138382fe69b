package app.billing;

import com.android.billingclient.api.SkuDetails;

import j.b.a.a.l;
import j.b.a.a.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import s1.c.w;
import s1.c.y;

/**
 * Adds subscription SKU details into the map from the in-app step and emits the merged map.
 */
public final class SubsSkuSource<T> implements y {

    public final BillingController.SubsSkuQuery source;
    public final Map skuInfoMap;

    public SubsSkuSource(BillingController.SubsSkuQuery source, Map skuInfoList) {
        this.source = source;
        this.skuInfoMap = skuInfoList;
    }

    @Override
    public final void a(final w emitter) {
        List skuList = this.source.skuList;
        ArrayList skus = new ArrayList<>(skuList);
        j.b.a.a.c client = this.source.billingController.billingClient;
        l params = new l();
        params.a = "subs";
        params.b = skus;
        client.c(params, new m() {
            @Override
            public final void a(j.b.a.a.g noName_0, List<SkuDetails> skuDetails) {
                if (skuDetails != null) {
                    for (SkuDetails sku : skuDetails) {
                        Map skuInfoMap = SubsSkuSource.this.skuInfoMap;
                        String skuId = sku.a();
                        // A subscription that shares an id with an in-app SKU overwrites that
                        // entry.
                        skuInfoMap.put(skuId, sku);
                    }
                }
                Map skuDetailsMap = SubsSkuSource.this.skuInfoMap;
                ((s1.c.e0.e.f.b.a) emitter).a(skuDetailsMap);
            }
        });
    }
}
