/*
 * Signs in through the Facebook SDK and exchanges the Facebook access token with the app's server
 * via BaseAuthProvider.authorizeToken. signIn silently refreshes an existing token and falls back
 * to an interactive login that asks for email permission. signOut instead runs a
 * publish-permission login and authorizes in sharing mode. Each flow creates a fresh
 * CallbackManager, and activity results must be passed to onActivityResult so the SDK can deliver
 * the login outcome. The remaining getters supply the provider id, strings and resource ids.
 */
package app.auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthManager;
import app.auth.AuthProvider;
import app.di.AppContainer;
import app.logging.LogRouter;

import java.util.ArrayList;

public class FacebookAuthProvider implements AuthProvider {

    /**
     * Created by signIn and signOut and cleared by each outcome of the email login. While it is
     * null, activity results are ignored.
     */
    public CallbackManager callbackManager;

    public FacebookAuthProvider() {
    }

    @Override
    public void setPrimary(boolean isPrimary) {
    }

    @Override
    public void signIn(final Activity activity, final Service service, final boolean linkToCurrentAccount, String command, final ResultCallback callback) {
        // SDK debug logging follows the app's debug setting.
        FacebookSdk.setIsDebugEnabled(AppContainer.getInstance().getSettings().isDebugMode());
        callbackManager = CallbackManager.Factory.create();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With a saved token, a silent refresh is tried first. Only a failed refresh logs out and
        // asks the user to log in again.
        if (accessToken != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    // A refreshed token is authorized in signup mode, the same as a fresh email
                    // login.
                    BaseAuthProvider.authorizeToken(service, "facebook", accessToken.getToken(), AuthManager.AuthMode.signup, linkToCurrentAccount, callback);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    // logOut clears the current token before the interactive login begins.
                    LoginManager.getInstance().logOut();
                    logInWithEmail(activity, service, linkToCurrentAccount, command, callback);
                }
            });
        }
        else
            logInWithEmail(activity, service, linkToCurrentAccount, command, callback);
    }

    @Override
    public void signOut(final Activity activity, final Service service, final ResultCallback callback) {

        FacebookSdk.setIsDebugEnabled(AppContainer.getInstance().getSettings().isDebugMode());
        callbackManager = CallbackManager.Factory.create();
        // On success the token is authorized in sharing mode with linkToCurrentAccount always
        // true, whatever the caller wanted.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                BaseAuthProvider.authorizeToken(service, "facebook", loginResult.getAccessToken().getToken(), AuthManager.AuthMode.sharing, true, callback);
            }

            // A cancelled publish login reports nothing to the callback.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                LogRouter.broadcast.errorThrowable("Facebook SDK", e);
                // An authorization error while a token is still present logs out and runs signOut
                // again. logOut clears the current token, so a repeat of the error normally ends
                // in onMessage instead.
                if (e instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    signOut(activity, service, callback);
                } else
                    callback.onMessage(e.getMessage());
            }
        });
        ArrayList<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("publish_actions");
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissionNeeds);
    }

    /**
     * Interactive login that asks for email read permission. It registers on callbackManager, so
     * signIn must have created the manager before this runs.
     */
    public final void logInWithEmail(final Activity activity, final Service service, final boolean linkToCurrentAccount, final String command, final ResultCallback callback) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Each outcome clears the manager, so later activity results are no longer
                // forwarded for this finished login.
                callbackManager = null;
                BaseAuthProvider.authorizeToken(service, "facebook", loginResult.getAccessToken().getToken(), AuthManager.AuthMode.signup, linkToCurrentAccount, callback);
            }

            @Override
            public void onCancel() {
                callbackManager = null;
            }

            @Override
            public void onError(FacebookException e) {
                callbackManager = null;
                LogRouter.broadcast.errorThrowable("Facebook SDK", e);
                if (e instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    // Restarts the whole signIn. With the token cleared by logOut, it goes
                    // straight back to this email login.
                    FacebookAuthProvider.this.signIn(activity, service, linkToCurrentAccount, command, callback);
                } else
                    callback.onMessage(e.getMessage());
            }
        });
        ArrayList<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result is what triggers the registered FacebookCallback. Without a
        // manager the result is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // no callback needed
    }

    @Override
    public String getId() {
        // Same provider name that the flows pass to authorizeToken.
        return "facebook";
    }

    @Override
    public int getRequestCode() {
        return R.color.white;
    }

    @Override
    public int getResultCode() {
        return R.color.facebook_color;
    }

    @Override
    public String getTitle() {
        // Title and subtitle are read from the application context on each call.
        return AppContainer.getInstance().appContext.getString(R.string.auth_facebook);
    }

    @Override
    public String getSubtitle() {
        return AppContainer.getInstance().appContext.getString(R.string.onboarding_authorization_facebook);
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_facebook;
    }

    @Override
    public int getOrderResId() {
        return R.drawable.ic_facebook_icon;
    }

    @Override
    public int getLabelResId() {return R.color.fb_color_blue;}

    @Override
    public int getDescriptionResId() {return R.color.fb_color_blue;}
}
