/*
 * Handles the result of an issues request for the payment options fragment. A non-null response is
 * folded into the fragment's existing issues response, and then products are fetched for that
 * response's service. The fetch starts whether or not the request failed, and the error itself is
 * ignored.
 */
package app.controller;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssuesLoadCallback implements io.reactivex.functions.BiConsumer {
    public final PaymentOptionsFragment fragment;

    public IssuesLoadCallback(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override // io.reactivex.functions.BiConsumer
    public final void accept(Object obj, Object obj2) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
        Throwable error = (Throwable) obj2;
        // On failure the response is null, so the fragment's current issues data is used
        // unchanged. That data must already be non-null.
        if (getIssuesResponse != null) {
            GetIssuesResponse getIssuesResponse2 = paymentOptionsFragment.issuesResponse;
            getIssuesResponse2.mergeParams(getIssuesResponse.params);
            paymentOptionsFragment.issuesResponse.bundleProducts = getIssuesResponse.bundleProducts;
            paymentOptionsFragment.issuesResponse.setProducts(getIssuesResponse.products);
        }
        // The subscription is tracked in the fragment's disposables, and results arrive on the
        // Android main thread at ProductLoadedHandler.
        paymentOptionsFragment.disposables.add(paymentOptionsFragment.fetchProducts(paymentOptionsFragment.issuesResponse.service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProductLoadedHandler(paymentOptionsFragment)));
    }
}
