/*
 * Closes the device-authorization dialog when it is cancelled. It then reports the cancellation to
 * the presenter's flow callback, if one is set.
 */
package app.auth.device;

import android.content.DialogInterface;

import app.dialog.AuthFlow;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final DeviceAuthPresenter parent;

    public AuthCancelListener(DeviceAuthPresenter parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        AuthFlow controller = this.parent;
        dialogInterface.dismiss();
        AuthFlow.AuthFlowCallback authStatesCallback = controller.callback;
        // With no callback registered, nothing hears about the cancellation and only the dialog
        // closes.
        if (authStatesCallback != null) {
            authStatesCallback.onCancel();
        }
    }
}
