/*
 * Finishes the auth flow on a click. The dialog's listener, if set, gets onFinish before the
 * dialog is dismissed.
 */
package app.auth;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final OAuthDialog dialog;

    public DismissClickListener(OAuthDialog oAuthDialog) {
        this.dialog = oAuthDialog;
    }

    @Override
    public final void onClick(View view) {
        OAuthDialog.Listener listener = this.dialog.listener;
        if (listener != null) {
            listener.onFinish();
        }
        this.dialog.dismiss();
    }
}
