/*
 * Handles an issues response for the payment view model. It clears the loading flag, merges the
 * response into the shared issues response, and then either completes the purchase or reloads the
 * issue data.
 */
package app.payment;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

import io.reactivex.functions.BiConsumer;

public final class IssuesResponseCallback implements BiConsumer<GetIssuesResponse, Throwable> {

    public final PaymentViewModel presenter;

    public IssuesResponseCallback(PaymentViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(GetIssuesResponse response, Throwable it) {
        this.presenter.loadingLiveData.setValue(false);
        if (response != null) {
            this.presenter.getIssuesResponse().mergeParams(response.params);
            this.presenter.getIssuesResponse().bundleProducts = response.bundleProducts;
            this.presenter.getIssuesResponse().setProducts(response.products);

            // A result param of "0" counts as success and ends with onPurchaseCompleted(null,
            // true). Any other value, or a missing one (Objects.equals tolerates null), reloads
            // with true.
            if (Objects.equals("0", (String) this.presenter.getIssuesResponse().params.get("result"))) {
                this.presenter.onPurchaseCompleted(null, true);
            } else {
                this.presenter.loadIssueData(true);
            }
        } else {
            // A null response means the request failed, so issue data is reloaded without merging
            // anything.
            this.presenter.loadIssueData(true);
        }
    }
}
