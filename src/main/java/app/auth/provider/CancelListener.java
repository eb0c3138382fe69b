/*
 * Dialog cancel listener that reports state false to the callback through onStateChanged. The
 * callback must implement StateCallbackProvider, otherwise the cast throws.
 */
package app.auth.provider;

import android.content.DialogInterface;

import app.auth.AuthProvider;

public final class CancelListener implements DialogInterface.OnCancelListener {


    public CancelListener(AuthProvider.ResultCallback callback) {
        this.callback = callback;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        ((AuthProvider.StateCallbackProvider) callback).onStateChanged(false);
    }

    public final AuthProvider.ResultCallback callback;
}
