/*
 * On dialog cancel, disposes every subscription in the controller's container, which also disposes
 * anything added to it later, and then finishes the controller.
 */
package app.account.create;

import android.content.DialogInterface;

public final class DisposeCancelListener implements DialogInterface.OnCancelListener {

    public final CreateAccountController controller;

    public DisposeCancelListener(CreateAccountController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        controller.disposables.dispose();
        controller.finish();
    }

}
