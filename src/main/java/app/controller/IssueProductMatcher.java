/*
 * Takes a GetIssuesResponse and searches its bundle products for one whose productId equals that
 * of the product this matcher was built with. On a match, the host's bundleProduct is replaced by
 * that entry and the price details are bound again into the host's container. A null response, a
 * null list or no match leaves the host unchanged. The second argument is not read.
 */
package app.controller;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.List;

public final class IssueProductMatcher implements io.reactivex.functions.BiConsumer {
    public final PaymentConfirmationFragment host;
    public final BundleProduct product;

    public IssueProductMatcher(PaymentConfirmationFragment fragment, BundleProduct bundleProduct) {
        this.host = fragment;
        this.product = bundleProduct;
    }

    @Override
    public final void accept(Object o, Object o1) {
        PaymentConfirmationFragment host = this.host;
        BundleProduct product = this.product;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) o;
        if (getIssuesResponse != null) {
            List<BundleProduct> bundleProducts = getIssuesResponse.bundleProducts;
            if (bundleProducts != null) {
                // Only the first product with the same id is taken over.
                for (BundleProduct candidate : bundleProducts) {
                    if (candidate.productId == product.productId) {
                        host.bundleProduct = candidate;
                        host.bindPriceDetails(host.container, false);
                        return;
                    }
                }
            }
        }
    }
}
