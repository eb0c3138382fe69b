/*
 * On a button click, dismisses the dialog, then runs the owner's failureAction if one is set. An
 * exception from the action is printed and swallowed, so the click never propagates it.
 */
package app.fensator;

import android.content.DialogInterface;

import io.reactivex.functions.Action;

import java.util.Objects;

public final class TrialFailureClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialDialogController trialDialogController = this.owner;
        Objects.requireNonNull(trialDialogController);
        // Dismissal happens first, so the dialog closes even when the action throws.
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

    public TrialFailureClickListener(TrialDialogController trialDialogController) {
        this.owner = trialDialogController;
    }
}
