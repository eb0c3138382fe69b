/*
 * AuthFlow callback that, on cancel, hides the given AlertDialog and then finishes the owner's
 * activity. The dialog is hidden rather than dismissed before the activity closes.
 */
package app.main.tasks.alert;

import android.app.AlertDialog;

import app.dialog.AuthFlow;

public final class HideDialogOnDone implements AuthFlow.AuthFlowCallback {
    public final DialogOwner owner;
    public final AlertDialog dialog;

    @Override
    public final void onCancel() {
        this.dialog.hide();
        owner.activity.finish();
    }

    public HideDialogOnDone(DialogOwner dialogOwner, AlertDialog alertDialog) {
        this.owner = dialogOwner;
        this.dialog = alertDialog;
    }
}
