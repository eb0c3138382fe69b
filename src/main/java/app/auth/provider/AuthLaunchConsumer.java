/*
 * Receives an access key and, unless the activity is finishing, opens an OAuth dialog on the
 * server's external-authorization page for this provider. A fresh random auth key is generated for
 * each launch, sent in the URL and given to AuthCallback, so a successful result reports that same
 * key. Cancel handling depends on which interfaces the callback implements. A watched URL match
 * switches the provider into linking mode.
 */
package app.auth.provider;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthManager;
import app.auth.AuthProvider;
import app.auth.OAuthDialog;
import app.resources.download.ResourceSource;

import java.util.UUID;

public final class AuthLaunchConsumer implements io.reactivex.functions.Consumer {
    public final BaseAuthProvider auth;
    public final Activity activity;
    public final Service service;
    public final AuthManager.AuthMode authType;
    public final boolean linkToCurrentAccount;
    public final String command;
    public final AuthProvider.ResultCallback callback;

    public AuthLaunchConsumer(BaseAuthProvider auth, Activity activity, Service service, AuthManager.AuthMode authType, boolean linkToCurrentAccount, String command, AuthProvider.ResultCallback callback) {
        this.auth = auth;
        this.activity = activity;
        this.service = service;
        this.authType = authType;
        this.linkToCurrentAccount = linkToCurrentAccount;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public final void accept(Object t) {
        String key = (String) t;
        if (!activity.isFinishing()) {
            final String authKey = UUID.randomUUID().toString();
            // The base URL is built from the service and the received access key, and the query
            // parameters are appended to it.
            Uri.Builder builder = Uri.parse(ResourceSource.onlineViewSource.getUrlWithAccessToken(service, key, "externalauth/requestauthorization")).buildUpon();
            builder.appendQueryParameter("provider", auth.providerId);
            builder.appendQueryParameter("key", authKey);
            // The auth mode is sent as the enum constant's name.
            builder.appendQueryParameter("authtype", String.valueOf(authType));
            builder.appendQueryParameter("linkToCurrentAccount", String.valueOf(linkToCurrentAccount));
            // The command parameter is left out entirely when it is null or empty.
            if (!TextUtils.isEmpty(command))
                builder.appendQueryParameter("command", command);

            OAuthDialog dialog = new OAuthDialog(activity, builder.build().toString(), new AuthCallback(auth, callback, authKey));
            // A dialog holds one cancel listener. If the callback implements both interfaces, the
            // second call replaces this one and only CancelListener runs.
            if (callback instanceof AuthProvider.RetryCallback)
                dialog.setOnCancelListener(new LibraryCancelListener(auth, callback));
            if (callback instanceof AuthProvider.StateCallbackProvider)
                dialog.setOnCancelListener(new CancelListener(callback));
            SetResumedRunnable onUrlMatch = new SetResumedRunnable(auth);
            // When the dialog reports a match for CompleteProfile, SetResumedRunnable sets
            // linkToCurrentAccount on the provider. AuthCallback reads that flag on finish and
            // cancel.
            dialog.watchUrl = "CompleteProfile";
            dialog.onUrlMatch = onUrlMatch;
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


}
