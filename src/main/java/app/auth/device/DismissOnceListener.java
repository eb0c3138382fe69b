/*
 * Dialog button handler that dismisses the dialog on the first click only. It records that in the
 * shared holder, so later clicks do nothing.
 */
package app.auth.device;

import android.content.DialogInterface;

import app.dialog.Holder;

public final class DismissOnceListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;
    public final Holder handled;

    public DismissOnceListener(DeviceAuthPresenter deviceAuthPresenter, Holder holder) {
        this.presenter = deviceAuthPresenter;
        this.handled = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The holder's value must be a non-null Boolean before the first click, or the unboxing
        // throws.
        if (!(Boolean) this.handled.value) {
            this.handled.value = Boolean.TRUE;
            dialogInterface.dismiss();
        }
    }
}
