/*
 * Handles the OK button of the trial confirmation dialog. It closes the dialog, then runs
 * ChangeSubscriptionAction with the promo campaign's product id, the eligibility promo code and
 * the current service on the io scheduler. The work is wrapped in ProgressDialogTransformer, and
 * the result reaches TrialBegunRunnable on success or PurchaseErrorHandler on error, on the main
 * thread. The subscription is added to the controller's disposables, so clearing them, as the
 * dismiss and reject listeners do, cancels a claim in progress.
 */
package app.fensator;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import app.catalog.net.ChangeSubscriptionAction;
import app.dialog.progress.ProgressDialogTransformer;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class TrialClaimClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController controller;
    public final Subscription subscription;
    public final TrialEligibilityResponse eligibility;

    public TrialClaimClickListener(TrialDialogController trialDialogController, Subscription subscription, TrialEligibilityResponse trialEligibilityResponse) {
        this.controller = trialDialogController;
        this.subscription = subscription;
        this.eligibility = trialEligibilityResponse;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialDialogController trialDialogController = this.controller;
        Subscription subscription = this.subscription;
        TrialEligibilityResponse trialEligibilityResponse = this.eligibility;
        dialogInterface.dismiss();
        String promoCode = trialEligibilityResponse.promoCode;
        // The service is read from the controller's static getService at click time, not when the
        // dialog was built.
        Service service = TrialDialogController.getService();
        CompositeDisposable disposables = trialDialogController.disposables;
        // The subscription must have a promoCampaign; EligibilityHandler reaches this listener
        // only with a promo subscription.
        String campaignId = subscription.promoCampaign.productId;
        ChangeSubscriptionAction changeSubscriptionAction = new ChangeSubscriptionAction(campaignId, promoCode, service);
        // subscribeOn moves the action to io, and observeOn switches to the main thread before
        // compose, so the transformer and both callbacks run on the main thread.
        disposables.add(Completable.fromAction(changeSubscriptionAction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new ProgressDialogTransformer<>(trialDialogController.createThemedContext())).subscribe(new TrialBegunRunnable(trialDialogController, service), new PurchaseErrorHandler(trialDialogController)));
    }
}
