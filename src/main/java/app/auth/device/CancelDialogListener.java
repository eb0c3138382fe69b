/*
 * Dialog button handler that cancels the dialog and then has the presenter cancel the
 * authorization; the button index passed in is not used.
 */
package app.auth.device;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;

    public CancelDialogListener(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.presenter.cancelAuthorization();
    }
}
