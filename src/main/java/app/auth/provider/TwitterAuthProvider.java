/*
 * Signs in through the Twitter SDK and exchanges the session token with the server through the
 * base class's authorizeToken. The constructor initializes the SDK with the app id and secret from
 * resources. signIn creates a TwitterAuthClient and starts authorize, and onActivityResult
 * forwards returned intents to that client only while it is set. Success and failure both clear
 * the client, so results that arrive after completion are ignored.
 */
package app.auth.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import app.auth.AuthManager;

/**
 * Twitter authentication provider
 */

public class TwitterAuthProvider extends BaseAuthProvider {
    /**
     * Non-null only from the start of authorize until its callback runs.
     */
    public TwitterAuthClient authClient;

    public TwitterAuthProvider(Context context) {
        super("twitter", context.getString(R.string.auth_twitter),
                context.getString(R.string.onboarding_authorization_twitter), true);
        // Any failure while initializing the SDK is printed, and the provider is still
        // constructed.
        try {
            // The SDK config is built from the application context rather than the one passed in.
            Context ctx = context.getApplicationContext();
            TwitterAuthConfig authConfig = new TwitterAuthConfig(context.getString(R.string.twitter_app_id),
                    context.getString(R.string.twitter_app_secret));
            TwitterConfig config = new TwitterConfig.Builder(ctx).twitterAuthConfig(authConfig).build();
            // Initialize the Twitter SDK only once
            Twitter.initialize(config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signIn(final Activity activity, final Service service,
                       final boolean linkToCurrentAccount,
                       String token, final ResultCallback callback) {
        // Cleared so that a client from an earlier attempt is never reused.
        authClient = null;
        try {
            TwitterCore.getInstance();
        } catch (IllegalStateException ise) {
            // An IllegalStateException here starts the base-class authorization; any other
            // Throwable is printed and ends this sign-in.
            super.signIn(activity, service, linkToCurrentAccount, token, callback);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        if (authClient == null) {
            authClient = new TwitterAuthClient();
        }
        authClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException e) {
                authClient = null;
                final String error = e.getMessage();
                // A TwitterAuthException whose message contains "request was canceled" or equals
                // "Authorize failed." ends silently; every other failure goes to the callback.
                if (e instanceof TwitterAuthException && !TextUtils.isEmpty(error)) {
                    if (error.contains("request was canceled")) return;
                    if (error.equals("Authorize failed.")) return;
                }
                callback.onMessage(error);
            }

            @Override
            public void success(Result<TwitterSession> result) {
                authClient = null;
                String token = result.data.getAuthToken().token;
                String secret = result.data.getAuthToken().secret;
                // Token and secret are joined with a dollar sign, so token "abc" and secret "xyz"
                // are sent as "abc$xyz", in signup mode under providerId "twitter".
                authorizeToken(service, providerId, String.format("%s$%s", token, secret),
                        AuthManager.AuthMode.signup, linkToCurrentAccount, callback);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes a local copy of the field. The result is forwarded only when its request code
        // matches the client's own, so other activity results pass by.
        final TwitterAuthClient authClient = this.authClient;
        if (authClient != null) {
            if (requestCode == authClient.getRequestCode()) {
                this.authClient.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_twitter;
    }

    @Override
    public int getLabelResId() {
        return R.color.blue;
    }

    @Override
    public int getDescriptionResId() {
        return R.color.blue;
    }

    @Override
    public int getOrderResId() {
        return R.drawable.ic_twitter_icon;
    }

    @Override
    public int getRequestCode() {
        return R.color.white;
    }

    @Override
    public int getResultCode() {
        return R.color.twitter_color;
    }
}
