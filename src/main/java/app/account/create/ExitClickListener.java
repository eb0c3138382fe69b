/*
 * OK button of the account-created alert: it ignores which button was pressed and sends the
 * controller to navigateToMain.
 */
package app.account.create;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    public final CreateAccountController controller;

    public ExitClickListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.navigateToMain();
    }

}
