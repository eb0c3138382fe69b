/*
 * Cancel handler for the account-created alert: it dismisses the dialog, then leaves through
 * navigateToMain, the same path as the alert's OK button.
 */
package app.account.create;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {

    public final CreateAccountController controller;

    public DismissCancelListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        controller.navigateToMain();
    }

}
