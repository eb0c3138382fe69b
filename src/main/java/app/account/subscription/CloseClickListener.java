/*
 * Click handler for the close icon in the billing toolbar; it closes BillingInfoFragment through
 * finish without submitting anything.
 */
package app.account.subscription;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final BillingInfoFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.finish();
    }

    public CloseClickListener(BillingInfoFragment billingInfoFragment) {
        this.fragment = billingInfoFragment;
    }
}
