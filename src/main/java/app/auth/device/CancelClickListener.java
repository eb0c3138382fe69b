/*
 * Dialog button handler that first cancels the dialog and only then asks the presenter to cancel
 * the whole authorization, ignoring which button was pressed.
 */
package app.auth.device;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;

    public CancelClickListener(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.presenter.cancelAuthorization();
    }
}
