/*
 * Callback handed to BillingInfoView.bindData; it only keeps the BillingInfoFragment it was built
 * with and declares no methods.
 */
package app.account.subscription;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public final class BillingInfoListener implements BillingInfoView.Callback {
    public final BillingInfoFragment fragment;

    public BillingInfoListener(BillingInfoFragment billingInfoFragment) {
        this.fragment = billingInfoFragment;
    }
}
