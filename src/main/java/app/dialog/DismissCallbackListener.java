/*
 * Negative-button handler for RetryDialog's error dialog. On the first click among the listeners
 * that share the flag, it dismisses the dialog and calls the flow callback's onCancel.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissCallbackListener implements DialogInterface.OnClickListener {
    public final RetryDialog retryDialog;
    public final Holder<Boolean> handled;

    public DismissCallbackListener(RetryDialog retryDialog, Holder<Boolean> holder) {
        this.retryDialog = retryDialog;
        this.handled = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            AuthFlow authRetryDialog = retryDialog;
            Holder<Boolean> holder = handled;
            // The holder is shared with the dialog's other listeners, so once any of them has run
            // this does nothing.
            if (!((Boolean) holder.value).booleanValue()) {
                holder.value = Boolean.valueOf(true);
                dialogInterface.dismiss();
                AuthFlow.AuthFlowCallback callback = authRetryDialog.callback;
                // With no callback registered, the click only dismisses the dialog.
                if (callback != null) {
                    callback.onCancel();
                }
            }
    }
}
