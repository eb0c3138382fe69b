/*
 * Handles the Cancel button of the trial confirmation dialog: it disposes tracked work, records
 * the rejected-confirmation page view and closes the dialog.
 */
package app.fensator;

import android.content.DialogInterface;

public final class RejectedClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController controller;

    public RejectedClickListener(TrialDialogController trialDialogController) {
        this.controller = trialDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialDialogController trialDialogController = this.controller;
        // Clearing first disposes everything the controller was tracking before the dialog closes.
        trialDialogController.disposables.clear();
        trialDialogController.analytics.trackPageView("/fensator/fail/rejected-confirmation");
        dialogInterface.dismiss();
    }
}
