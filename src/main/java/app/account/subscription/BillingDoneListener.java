/*
 * Click handler for the done button in the billing toolbar; each click runs submitBilling, which
 * validates the form and sends it.
 */
package app.account.subscription;

import android.view.View;

public final class BillingDoneListener implements View.OnClickListener {
    public final BillingInfoFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.submitBilling();
    }

    public BillingDoneListener(BillingInfoFragment billingInfoFragment) {
        this.fragment = billingInfoFragment;
    }
}
