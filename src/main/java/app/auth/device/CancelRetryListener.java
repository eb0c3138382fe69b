/*
 * Dialog button handler that cancels the dialog, then calls the presenter's cancelAuthorization,
 * in that order, whatever button index it receives.
 */
package app.auth.device;

import android.content.DialogInterface;

public final class CancelRetryListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;

    public CancelRetryListener(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.presenter.cancelAuthorization();
    }
}
