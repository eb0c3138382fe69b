/*
 * Dialog cancel listener that, for the library provider while it links to the current account,
 * resets the document store and asks the callback to retry. Any other cancel is ignored. The
 * callback must implement RetryCallback, which AuthLaunchConsumer checks before installing this
 * listener.
 */
package app.auth.provider;

import android.content.DialogInterface;

import app.auth.AuthProvider;
import app.di.AppContainer;

public final class LibraryCancelListener implements DialogInterface.OnCancelListener {

   public LibraryCancelListener(BaseAuthProvider auth, AuthProvider.ResultCallback callback) {
        this.auth = auth;
        this.callback = callback;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        BaseAuthProvider object = auth;
        AuthProvider.ResultCallback resultCallback = callback;
        if (object.providerId.equals("library") && object.linkToCurrentAccount) {
            AppContainer.getInstance().getDocumentStore().reset();
            ((AuthProvider.RetryCallback) resultCallback).onRetry();
        }
    }

    public final BaseAuthProvider auth;
    public final AuthProvider.ResultCallback callback;
}
