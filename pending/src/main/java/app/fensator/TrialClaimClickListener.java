package app.fensator;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import app.catalog.net.ChangeSubscriptionAction;
import app.ui.progress.ProgressDialogTransformer;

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
        Service service = TrialDialogController.getDefaultService();
        s1.c.c0.a disposables = trialDialogController.disposables;
        String campaignId = subscription.promoCampaign.id;
        ChangeSubscriptionAction changeSubscriptionAction = new ChangeSubscriptionAction(campaignId, promoCode, service);
        disposables.b(new s1.c.e0.e.a.g(changeSubscriptionAction).t(s1.c.i0.a.c).m(s1.c.b0.a.a.a()).g(new ProgressDialogTransformer<>(trialDialogController.getDialogContext())).r(new TrialBegunRunnable(trialDialogController, service), new PurchaseErrorHandler(trialDialogController)));
    }
}
