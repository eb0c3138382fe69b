/*
 * Cancel listener that acts only while the shared Holder flag is still false. It sets the flag,
 * dismisses the dialog, and notifies the RetryDialog's callback if one is set. A listener given
 * the same Holder then does nothing, so only the first of them takes effect.
 */
package app.dialog;

import android.content.DialogInterface;

public final class OnceCancelListener implements DialogInterface.OnCancelListener {
    public final Holder firedFlag;
    public final RetryDialog handler;

    public OnceCancelListener(RetryDialog handler, Holder firedFlag) {
        this.handler = handler;
        this.firedFlag = firedFlag;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Holder flag = this.firedFlag;
        if (!(Boolean) flag.value) {
            flag.value = Boolean.TRUE;
            dialog.dismiss();
            AuthFlow.AuthFlowCallback listener = this.handler.callback;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
