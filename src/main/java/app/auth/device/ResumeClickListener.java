/*
 * Handles the dialog button that moves the user into the trial flow. It passes the dialog's extras
 * to the account store and then closes the dialog.
 */
package app.auth.device;

import android.content.DialogInterface;
import android.os.Bundle;

import app.nav.Navigator;

public final class ResumeClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter controller;
    public final Bundle extras;

    public ResumeClickListener(DeviceAuthPresenter controller, Bundle extras) {
        this.controller = controller;
        this.extras = extras;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthPresenter controller = this.controller;
        Bundle extras = this.extras;
        // The router is found from the presenter's context. The trial controller is pushed before
        // the dialog is dismissed.
        controller.accountStore.pushTrialController(Navigator.findRouter(controller.context), extras);
        dialogInterface.dismiss();
    }
}
