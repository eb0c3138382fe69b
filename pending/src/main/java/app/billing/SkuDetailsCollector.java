package app.billing;

import com.android.billingclient.api.SkuDetails;

import j.b.a.a.m;

import java.util.List;
import java.util.Map;

import s1.c.w;

/** Stores the returned SKU details by SKU and emits the map. */
public final class SkuDetailsCollector implements m {

    public final Map skuInfoMap;
    public final w emitter;

    /**
     * The map is shared with the caller and filled in place. The subscription step reuses it.
     */
    public SkuDetailsCollector(Map map, w ww) {
        super();
        this.skuInfoMap = map;
        this.emitter = ww;
    }

    @Override
    public final void a(j.b.a.a.g noName_0, List<SkuDetails> skuDetails) {
        if (skuDetails != null) {
            for (SkuDetails sku : skuDetails) {
                Map skuInfoMap = this.skuInfoMap;
                String skuId = sku.a();
                // Duplicate SKU ids keep the last entry.
                skuInfoMap.put(skuId, sku);
            }
        }
        w emitter = this.emitter;
        Map skuDetailsMap = this.skuInfoMap;
        ((s1.c.e0.e.f.b.a) emitter).a(skuDetailsMap);
    }
}
