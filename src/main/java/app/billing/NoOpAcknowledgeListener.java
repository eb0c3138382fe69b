/*
 * Shared listener that receives acknowledge results and drops them, so acknowledge gives callers
 * no success or failure.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class NoOpAcknowledgeListener implements AcknowledgePurchaseResponseListener {

    public static final NoOpAcknowledgeListener instance = new NoOpAcknowledgeListener();

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult it) {
    }
}
