/*
 * Completion action that runs after a trial claim succeeds: it replaces the service's
 * trialEligibility with a newly constructed response and shows the trial-begun dialog. The OK
 * button goes to TrialSuccessClickListener, and dismissing the dialog clears the controller's
 * disposables through BegunDismissListener.
 */
package app.fensator;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class TrialBegunRunnable implements Action {
    public final TrialDialogController controller;
    public final Service service;

    public TrialBegunRunnable(TrialDialogController trialDialogController, Service service) {
        this.controller = trialDialogController;
        this.service = service;
    }

    @Override
    public final void run() {
        TrialDialogController trialDialogController = this.controller;
        Service service = this.service;
        // The eligibility stored on the service before the claim is discarded and replaced by a
        // freshly constructed response.
        service.trialEligibility = new TrialEligibilityResponse();
        // Showing a dialog here relies on TrialClaimClickListener observing on the main thread
        // before this action runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(trialDialogController.createThemedContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.pressreader_7day_trial_2018_BegunTitle);
        builder.setMessage(R.string.pressreader_7day_trial_2018_BegunBody);
        builder.setPositiveButton(R.string.btn_ok, new TrialSuccessClickListener(trialDialogController));
        BegunDismissListener dismissListener = new BegunDismissListener(trialDialogController);
        builder.setOnDismissListener(dismissListener);
        builder.show();
    }
}
