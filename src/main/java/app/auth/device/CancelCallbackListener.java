/*
 * Dialog button handler that finishes the flow once. It cancels the dialog, clears the presenter's
 * in-progress flag, and reports the given authorized flag with the presenter's current service to
 * its result listener, if one is set.
 */
package app.auth.device;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Holder;

public final class CancelCallbackListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;
    public final Holder handled;
    public final boolean authorized;

    public CancelCallbackListener(DeviceAuthPresenter deviceAuthPresenter, Holder holder, boolean z) {
        this.presenter = deviceAuthPresenter;
        this.handled = holder;
        this.authorized = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthPresenter presenter = this.presenter;
        // The shared holder turns repeat clicks into no-ops. Its value must already be a non-null
        // Boolean, or the unboxing throws.
        if (!(Boolean) this.handled.value) {
            this.handled.value = Boolean.TRUE;
            dialogInterface.cancel();
            presenter.inProgress = false;
            Service service = presenter.service;
            presenter.inProgress = false;
            DeviceAuthPresenter.AuthResultListener resultListener = presenter.resultListener;
            if (resultListener != null) {
                resultListener.onResult(this.authorized, service);
            }
        }
    }
}
