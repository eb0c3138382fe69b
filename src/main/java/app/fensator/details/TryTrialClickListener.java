/*
 * Handles the Yes button by starting the trial flow. It disposes any existing
 * TrialDialogController, then builds a new one for the activity found from the root view's
 * context. Both its success and failure actions finish the details screen. It then starts the
 * controller and stores it in the fragment, so onDestroyView or the next click can clear it.
 */
package app.fensator.details;

import android.app.Activity;
import android.view.View;

import app.nav.Navigator;
import app.fensator.TrialDialogController;

import io.reactivex.functions.Action;

import java.util.Objects;

public final class TryTrialClickListener implements View.OnClickListener {
    public final TrialDetailsFragment owner;
    public final View rootView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final TrialDetailsFragment trialDetailsFragment = this.owner;
        View view2 = this.rootView;
        Objects.requireNonNull(trialDetailsFragment);
        Activity findActivity = Navigator.findActivity(view2.getContext());
        TrialDialogController trialDialogController = trialDetailsFragment.dialogController;
        if (trialDialogController != null) {
            // Clearing first keeps an earlier controller's bus subscriptions and loads from
            // running alongside the new one.
            trialDialogController.disposables.clear();
            trialDetailsFragment.dialogController = null;
        }
        TrialDialogController trialDialogController2 = new TrialDialogController(findActivity);
        // Success and failure both close the details screen, so the user leaves it either way.
        trialDialogController2.successAction = new Action() {
            @Override // io.reactivex.functions.Action
            public final void run() {
                trialDetailsFragment.finish();
            }
        };
        trialDialogController2.failureAction = new Action() {
            @Override // io.reactivex.functions.Action
            public final void run() {
                trialDetailsFragment.finish();
            }
        };
        // start() runs before the controller is stored, so if it throws, the field stays null.
        trialDialogController2.start();
        trialDetailsFragment.dialogController = trialDialogController2;
    }

    public TryTrialClickListener(TrialDetailsFragment trialDetailsFragment, View view) {
        this.owner = trialDetailsFragment;
        this.rootView = view;
    }
}
