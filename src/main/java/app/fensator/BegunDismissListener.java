/*
 * Clears the controller's shared CompositeDisposable when the trial-begun dialog is dismissed,
 * which disposes any work still tracked there.
 */
package app.fensator;

import android.content.DialogInterface;

public final class BegunDismissListener implements DialogInterface.OnDismissListener {
    public final TrialDialogController controller;

    public BegunDismissListener(TrialDialogController trialDialogController) {
        this.controller = trialDialogController;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.controller.disposables.clear();
    }
}
