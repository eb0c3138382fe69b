/*
 * On a button click, checks that the owner has analytics, dismisses the dialog, then runs
 * successAction if one is set. An exception from the action is printed and swallowed, so the click
 * handler does not throw it.
 */
package app.fensator;

import android.content.DialogInterface;

import app.analytics2.CompositeAnalyticsTracker;

import io.reactivex.functions.Action;

import java.util.Objects;

public final class TrialSuccessClickListener implements DialogInterface.OnClickListener {
    public final TrialDialogController owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TrialDialogController trialDialogController = this.owner;
        CompositeAnalyticsTracker compositeAnalyticsTracker = trialDialogController.analytics;
        // A missing analytics tracker throws here, before dismissal, so the dialog stays open.
        Objects.requireNonNull(compositeAnalyticsTracker);
        dialogInterface.dismiss();
        Action action = trialDialogController.successAction;
        if (action != null) {
            try {
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TrialSuccessClickListener(TrialDialogController trialDialogController) {
        this.owner = trialDialogController;
    }
}
