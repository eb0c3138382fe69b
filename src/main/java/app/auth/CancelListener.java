/*
 * Relays a cancel of the auth dialog to the dialog's listener, which is read at cancel time. With
 * no listener set, the cancel is ignored.
 */
package app.auth;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final OAuthDialog dialog;

    public CancelListener(OAuthDialog oAuthDialog) {
        this.dialog = oAuthDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        OAuthDialog.Listener listener = this.dialog.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
