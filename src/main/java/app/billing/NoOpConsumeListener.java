/*
 * Shared instance passed to the consumeAsync call in BillingController, so consume outcomes are
 * neither checked nor retried.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/** Ignores the result of a consume request. */
public final class NoOpConsumeListener implements ConsumeResponseListener {

    public static final NoOpConsumeListener instance = new NoOpConsumeListener();

    @Override
    public final void onConsumeResponse(BillingResult noName_0, String noName_1) {
    }
}
