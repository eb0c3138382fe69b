/*
 * When a dialog is cancelled, clears every Rx subscription held by the owning
 * TrialDialogController; clear disposes them but leaves the container usable for later adds.
 */
package app.fensator;

import android.content.DialogInterface;

public final class TrialCancelListener implements DialogInterface.OnCancelListener {
    public final TrialDialogController owner;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.disposables.clear();
    }

    public TrialCancelListener(TrialDialogController trialDialogController) {
        this.owner = trialDialogController;
    }
}
