/*
 * Cancel-button handler for the presenter's server-error dialog. It cancels the dialog, then
 * disposes the pending request through cancelAuthorization, which neither clears inProgress nor
 * reports a result.
 */
package app.auth.device;

import android.content.DialogInterface;

public final class CancelClickListener2 implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;

    public CancelClickListener2(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthPresenter deviceAuthPresenter = this.presenter;
        dialogInterface.cancel();
        deviceAuthPresenter.cancelAuthorization();
    }
}
