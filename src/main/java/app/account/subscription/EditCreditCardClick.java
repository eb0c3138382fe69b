/*
 * Opens the billing-info editor when the credit-card block is clicked. It does so only when the
 * view model has a service, its composite data holds a user subscription and the card-present flag
 * captured by CreditCardObserver is true. In every other case the click does nothing.
 */
package app.account.subscription;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.dialog.Resource;
import app.dialog.SubscriptionState;
import app.nav.Navigator;
import com.bluelinelabs.conductor.Router;
import app.subscription.bundle.SubscriptionViewModel.CompositeViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class EditCreditCardClick implements View.OnClickListener {
    public final SettingsFragment fragment;
    /**
     * True when the billing data held a card number at the time the listener was built.
     */
    public final boolean enabled;
    public final BillingInfoUiData billingInfo;

    public EditCreditCardClick(SettingsFragment fragment, boolean enabled, BillingInfoUiData billingInfo) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.billingInfo = billingInfo;
    }

    @Override
    public final void onClick(View view) {
        Service service = fragment.getViewModel().getService();
        if (service != null) {
            // Read at click time, so it reflects the latest composite data rather than the data
            // that existed when the listener was attached.
            Resource<CompositeViewModel> value = fragment.getViewModel().compositeData.getValue();
            CompositeViewModel state;
            SubscriptionState userSubscription;
            if (value != null && (state = value.getValue()) != null) {
                userSubscription = state.getUserSubscription();
            } else {
                userSubscription = null;
            }
            if (userSubscription != null && enabled) {
                Navigator pageController = fragment.getPageController();
                Router dialogRouter = fragment.getDialogRouter();
                // Throws if the fragment has no dialog router at click time.
                Intrinsics.checkNotNull(dialogRouter);
                pageController.pushBillingInfo(dialogRouter, billingInfo, service, 6001);
            }
        }
    }
}
