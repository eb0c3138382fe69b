package app.controller;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

/**
 * Pushes the fetched issues into the host's issue view and rebinds the payment view; a null
 * response is ignored.
 */
public final class PostSavedAcceptor implements io.reactivex.functions.BiConsumer {
    public final PaymentConfirmationFragment host;

    public PostSavedAcceptor(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.host = paymentConfirmationFragment;
    }

    @Override
    public final void accept(Object o, Object o1) {
        PaymentConfirmationFragment host = this.host;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) o;
        if (getIssuesResponse != null) {
            // the new answer's values join the shown issue's, which keeps its label (only the order's own task sets it)
            host.issuesResponse.mergeParams(getIssuesResponse.params);
            host.bindPriceDetails(host.container, false);
        }
    }
}
