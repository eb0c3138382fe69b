/*
 * Rx BiConsumer for the result or error of an issue request on the payment options fragment. A
 * non-null response is merged into the fragment's own issues response, bringing in its params,
 * bundle products and products. When the merged params hold result "0", the newspaper is ordered
 * and the method ends. Otherwise, including the error case where the response is null, it fetches
 * products for the service and passes them to IssueStateConsumer on the main thread, adding that
 * subscription to the fragment's disposables.
 */
package app.controller;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

public final class IssuesResponseHandler implements io.reactivex.functions.BiConsumer {
    public final PaymentOptionsFragment fragment;
    public final Service service;

    public IssuesResponseHandler(PaymentOptionsFragment paymentOptionsFragment, Service service) {
        this.fragment = paymentOptionsFragment;
        this.service = service;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        Service service = this.service;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
        Throwable th = (Throwable) obj2;
        if (getIssuesResponse != null) {
            paymentOptionsFragment.issuesResponse.mergeParams(getIssuesResponse.params);
            GetIssuesResponse issuesResponse = paymentOptionsFragment.issuesResponse;
            issuesResponse.bundleProducts = getIssuesResponse.bundleProducts;
            issuesResponse.setProducts(getIssuesResponse.products);
            // The check reads the merged params on the fragment, not the raw response.
            if ("0".equals(paymentOptionsFragment.issuesResponse.params.get("result"))) {
                paymentOptionsFragment.orderNewspaper(null);
                return;
            }
        }
        paymentOptionsFragment.disposables.add(paymentOptionsFragment.fetchProducts(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssueStateConsumer(paymentOptionsFragment)));
    }
}
