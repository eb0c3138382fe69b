/*
 * Handles a dialog button press at most once per shared Holder, whose value must start as a
 * non-null Boolean false. The first press sets it true, then, unless the activity is finishing,
 * dismisses the dialog, ends the order in progress and reports false to the callback.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper host;
    public final Holder flag;

    public ConfirmClickListener(OrderHelper host, Holder flag) {
        this.host = host;
        this.flag = flag;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        final OrderHelper host = this.host;
        final Holder flag = this.flag;

        if (!(Boolean) flag.value) {
            flag.value = Boolean.TRUE;
            if (!host.activity.isFinishing()) {
                dialog.dismiss();
                host.orderInProgress = false;
                host.notifyCallback(false);
            }
        }
    }
}
