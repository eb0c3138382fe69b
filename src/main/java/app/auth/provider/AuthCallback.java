/*
 * Turns the outcome of an OAuth dialog into calls on the provider's result callback. Success
 * reports the auth key given at construction and whether the server marked the user as new, and
 * errors pass their description on. On finish, a retry-capable callback whose provider links to
 * the current account gets a document store reset and a retry. Otherwise a state-aware callback is
 * told the flow completed.
 */
package app.auth.provider;

import android.os.Bundle;

import app.auth.AuthProvider;
import app.auth.OAuthDialog;
import app.di.AppContainer;

public class AuthCallback implements OAuthDialog.Listener {
    public final String authKey;
    public final BaseAuthProvider auth;
    public final AuthProvider.ResultCallback callback;

    public AuthCallback(BaseAuthProvider auth, AuthProvider.ResultCallback callback, String authKey) {
        this.auth = auth;
        this.callback = callback;
        this.authKey = authKey;
    }

    @Override
    public void onError(String description) {
        callback.onMessage(description);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // A "directive" value of exactly "1" asks for the user info prompt on the next opening. Any other
        // value leaves the setting unchanged.
        if (bundle != null && bundle.getString("directive", "").equals("1"))
            AppContainer.getInstance().getSettings().setRequestUserInfo(true);

        // Both key spellings are accepted. For example, IsUserNew=true with isUserNew absent still
        // gives true, and missing keys count as False.
        boolean isUserNew = bundle != null && bundle.getString("isUserNew", "False").equalsIgnoreCase("True")
                || bundle != null && bundle.getString("IsUserNew", "False").equalsIgnoreCase("True");
        callback.onResult(authKey, isUserNew);
    }

    @Override
    public void onFinish() {
        // Finish retries for any provider that links to the current account. Cancel, below,
        // retries only for the library provider.
        if (AuthCallback.this.callback instanceof AuthProvider.RetryCallback && auth.linkToCurrentAccount) {
            AppContainer.getInstance().getDocumentStore().reset();
            ((AuthProvider.RetryCallback) AuthCallback.this.callback).onRetry();
        } else if (callback instanceof AuthProvider.StateCallbackProvider)
            ((AuthProvider.StateCallbackProvider) callback).onStateChanged(true);
    }

    @Override
    public void onCancel() {
        if (auth.providerId.equals("library") && AuthCallback.this.callback instanceof AuthProvider.RetryCallback && auth.linkToCurrentAccount) {
            AppContainer.getInstance().getDocumentStore().reset();
            ((AuthProvider.RetryCallback) AuthCallback.this.callback).onRetry();
        } else
            AuthCallback.this.callback.onMessage(null);
    }

}
