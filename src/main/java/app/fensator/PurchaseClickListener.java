/*
 * Handles the Yes button of the not-eligible dialog: it pushes the subscription purchase screen
 * through the controller's navigator with the chosen subscription, billing info and service,
 * closes the dialog, and then runs failureAction.
 */
package app.fensator;

import android.content.DialogInterface;

import io.reactivex.functions.Action;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

public final class PurchaseClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController controller;
    /**
     * May be null when EligibilityHandler found neither a promo nor a trial subscription.
     */
    public final Subscription subscription;
    public final BillingInfoUiData billingInfo;
    public final Service service;

    public PurchaseClickListener(TrialDialogController trialDialogController, Subscription subscription, BillingInfoUiData billingInfoUiData, Service service) {
        this.controller = trialDialogController;
        this.subscription = subscription;
        this.billingInfo = billingInfoUiData;
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialDialogController trialDialogController = this.controller;
        // The screen is pushed before the dialog is dismissed; the true flag and -1 pass through
        // to pushSubscriptionNoResponse unchanged.
        trialDialogController.bannerManager.pushSubscriptionNoResponse(trialDialogController.getFragmentManager(), this.subscription, this.billingInfo, this.service, true, -1);
        dialogInterface.dismiss();
        // failureAction runs even after the purchase screen is pushed; an exception from it is
        // printed and swallowed.
        Action action = trialDialogController.failureAction;
        if (action != null) {
            try {
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
