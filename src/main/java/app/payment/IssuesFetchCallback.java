/*
 * Handles the result of the issues request started by IssuesConsumer. On success it merges the
 * params and copies the bundle products and products into the view model's issues response. It
 * always finishes by calling loadIssueData(false).
 */
package app.payment;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import io.reactivex.functions.BiConsumer;

public final class IssuesFetchCallback<T1, T2> implements BiConsumer<GetIssuesResponse, Throwable> {

    public final IssuesConsumer presenter;

    public IssuesFetchCallback(IssuesConsumer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(GetIssuesResponse response, Throwable it) {
        // A null response means the request failed; the Throwable is ignored and the shared
        // response is left as it was.
        if (response != null) {
            this.presenter.presenter.getIssuesResponse().mergeParams(response.params);
            this.presenter.presenter.getIssuesResponse().bundleProducts = response.bundleProducts;
            this.presenter.presenter.getIssuesResponse().setProducts(response.products);
        }

        this.presenter.presenter.loadIssueData(false);
    }
}
