/*
 * Consumes a map from product key to SkuDetails and copies store prices onto the captured bundles.
 * It then rebuilds the payment option items and posts them to the view model. The issues response,
 * when present, gets the same map first. Only bundles left with a non-empty formatted price reach
 * buildItems, and the result is wrapped through the captured Resource.
 */
package app.bundles.purchase;

import com.android.billingclient.api.SkuDetails;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import io.reactivex.functions.Consumer;

import app.dialog.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SkuPriceConsumer<T> implements Consumer {
    public final List bundles;
    public final BundlesViewModel viewModel;
    public final List newspaperBundles;
    public final GetIssuesResponse issuesResponse;
    public final Resource resource;

    public SkuPriceConsumer(List list, BundlesViewModel bundlesViewModel, List list2, GetIssuesResponse getIssuesResponse, Resource resource) {
        this.bundles = list;
        this.viewModel = bundlesViewModel;
        this.newspaperBundles = list2;
        this.issuesResponse = getIssuesResponse;
        this.resource = resource;
    }

    @Override
    public void accept(Object o) {
        Map map = (Map) o;
        GetIssuesResponse getIssuesResponse = this.issuesResponse;
        // The issues response is optional; without it, only the bundle list is priced.
        if (getIssuesResponse != null) {
            getIssuesResponse.applySkuDetails(map);
        }
        // A bundle whose product key has no entry in the map keeps whatever formatted price it
        // already had.
        for (Bundle bundle : (List<Bundle>) this.bundles) {
            Objects.requireNonNull(map, "skuDetails");
            SkuDetails skuDetails = (SkuDetails) map.get(bundle.getProductKey());
            if (skuDetails != null) {
                bundle.setFormattedPrice(skuDetails.getPrice());
            }
        }
        BundlesViewModel bundlesViewModel = this.viewModel;
        List list2 = this.bundles;
        ArrayList arrayList = new ArrayList();
        // keep only bundles that received a price
        for (Object item : list2) {
            // Null and empty strings both count as unpriced. For example, bundles priced "", null
            // and "4.99" leave only the third in the list.
            String price = ((Bundle) item).getFormattedPrice();
            if (price != null && price.length() > 0) {
                arrayList.add(item);
            }
        }
        // resource.map carries the captured Resource's state over to the newly built items before
        // they are posted to bundleItems.
        this.viewModel.bundleItems.postValue(this.resource.map(bundlesViewModel.buildItems(arrayList, this.newspaperBundles, this.issuesResponse)));
    }
}
