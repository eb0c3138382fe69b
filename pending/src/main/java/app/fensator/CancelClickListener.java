package app.fensator;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController controller;

    public CancelClickListener(TrialDialogController trialDialogController) {
        this.controller = trialDialogController;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialDialogController trialDialogController = this.controller;
        dialogInterface.dismiss();
        s1.c.d0.a action = trialDialogController.failureAction;
        if (action != null) {
            try {
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
