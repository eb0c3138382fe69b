/*
 * Turns the billing view model's progress flag into dialog changes on BillingInfoFragment: true
 * shows the progress dialog with no message, and false hides it.
 */
package app.account.subscription;

import java.util.Objects;

public final class ProgressObserver implements androidx.lifecycle.Observer {
    public final BillingInfoFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        BillingInfoFragment billingInfoFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(billingInfoFragment);
        if (bool.booleanValue()) {
            billingInfoFragment.showProgressDialog(null);
        } else {
            billingInfoFragment.hideProgressDialog();
        }
    }

    public ProgressObserver(BillingInfoFragment billingInfoFragment) {
        this.fragment = billingInfoFragment;
    }
}
