/*
 * Handles a press on a dialog's cancel-style button. Only the first press counts, guarded by the
 * holder flag: it dismisses the dialog, clears OrderHelper's order-in-progress state and reports
 * false to any pending callback.
 */
package app.dialog;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final Holder holder;

    @Override
    public void onClick(DialogInterface diag, int index) {
        if (!(Boolean)this.holder.value) {
            this.holder.value = true;
            diag.dismiss();
            this.presenter.orderInProgress = false;
            if (this.presenter.pendingCallback != null) {
                this.presenter.pendingCallback.onResult(false);
                // Cleared after the call so the same callback never receives a second result.
                this.presenter.pendingCallback = null;
            }

        }
    }

    public CancelClickListener(OrderHelper presenter, Holder holder) {
        this.presenter = presenter;
        this.holder = holder;
    }
}
