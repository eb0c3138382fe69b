/*
 * Click handler for a dialog's back control. Once the owning controller is marked dismissed, the
 * click goes to the dialog's own back handling; before that, it finishes the controller.
 */
package app.controller;

import android.view.View;

public final class DialogBackClickListener implements View.OnClickListener {
    public final BackPressDialog dialog;
    public final DialogController owner;

    public DialogBackClickListener(BackPressDialog backPressDialog, DialogController dialogController, View view) {
        this.dialog = backPressDialog;
        this.owner = dialogController;
    }

    @Override
    public final void onClick(View view) {
        DialogController owner = this.owner;
        if (owner.dismissed) {
            this.dialog.onBackPressed();
        } else {
            owner.finish();
        }
    }
}
