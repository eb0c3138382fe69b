/*
 * Handles a press on a dialog's retry button. The first press, guarded by the holder flag,
 * dismisses the dialog and asks OrderHelper to open the issue again; later presses do nothing.
 */
package app.dialog;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final Holder holder;

    @Override
    public void onClick(DialogInterface diag, int index) {
        if (!(Boolean)this.holder.value) {
            this.holder.value = true;
            diag.dismiss();
            this.presenter.openIssue();
        }
    }

    public RetryClickListener(OrderHelper presenter, Holder holder) {
        this.presenter = presenter;
        this.holder = holder;
    }
}
