/*
 * Dialog button handler that dismisses the dialog and then forwards a cancel to the flow's
 * callback, if one is set.
 */
package app.auth.device;

import android.content.DialogInterface;

import app.dialog.AuthFlow;

public final class DismissAndNotifyListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;

    public DismissAndNotifyListener(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The presenter is used through its AuthFlow type, whose callback is read below. Unlike
        // the cancel handlers, this leaves the in-progress flag untouched.
        AuthFlow authFlow = this.presenter;
        dialogInterface.dismiss();
        AuthFlow.AuthFlowCallback callback = authFlow.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }
}
