/*
 * Reacts to a billing update from the view model by closing BillingInfoFragment with a result.
 */
package app.account.subscription;

import android.content.Intent;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Objects;

public final class BillingResultObserver implements androidx.lifecycle.Observer {
    public final BillingInfoFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        BillingInfoFragment billingInfoFragment = this.fragment;
        BillingInfoUiData billingInfoUiData = (BillingInfoUiData) obj;
        Objects.requireNonNull(billingInfoFragment);
        Intent intent = new Intent();
        intent.putExtra("billing_info", billingInfoUiData);
        // Result code -1 is the value of Activity.RESULT_OK. The caller gets the updated billing
        // data under the same billing_info key the fragment read from its arguments.
        billingInfoFragment.finish(-1, intent);
    }

    public BillingResultObserver(BillingInfoFragment billingInfoFragment) {
        this.fragment = billingInfoFragment;
    }
}
