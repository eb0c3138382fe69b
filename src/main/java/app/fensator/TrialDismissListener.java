/*
 * When a dialog is dismissed, clears every Rx subscription held by the owning
 * TrialDialogController, stopping pending loads and bus listeners for it.
 */
package app.fensator;

import android.content.DialogInterface;

public final class TrialDismissListener implements DialogInterface.OnDismissListener {
    public final TrialDialogController owner;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.disposables.clear();
    }

    public TrialDismissListener(TrialDialogController trialDialogController) {
        this.owner = trialDialogController;
    }
}
