/*
 * Handles the No button of the not-eligible dialog built in EligibilityHandler: it closes the
 * dialog, then runs the controller's failureAction if one is set.
 */
package app.fensator;

import android.content.DialogInterface;

import io.reactivex.functions.Action;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController controller;

    public CancelClickListener(TrialDialogController trialDialogController) {
        this.controller = trialDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialDialogController trialDialogController = this.controller;
        // The dialog is dismissed before failureAction runs; an exception thrown by the action is
        // printed and not rethrown.
        dialogInterface.dismiss();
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
