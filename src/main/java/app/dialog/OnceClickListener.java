/*
 * Click listener that runs the RetryDialog's retry once. The first click while the Holder flag is
 * false sets the flag, dismisses the dialog and calls onRetry. Later clicks, or clicks after
 * another holder of the flag set it, do nothing.
 */
package app.dialog;

import android.content.DialogInterface;

public final class OnceClickListener implements DialogInterface.OnClickListener {
    public final Holder firedFlag;
    public final RetryDialog handler;

    public OnceClickListener(RetryDialog handler, Holder firedFlag) {
        this.handler = handler;
        this.firedFlag = firedFlag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Holder flag = this.firedFlag;
        if (!(Boolean) flag.value) {
            flag.value = Boolean.TRUE;
            dialog.dismiss();
            this.handler.onRetry();
        }
    }
}
