package app.fensator;

import android.content.DialogInterface;

public final class RunOnClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController controller;

    public RunOnClickListener(TrialDialogController trialDialogController) {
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
