package app.auth.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;

import app.auth.AuthManager;
import j.i.e.a.a.d;
import j.i.e.a.a.q;

import java.util.Objects;

/**
 * Twitter authentication provider
 */

public class TwitterAuthProvider extends BaseAuthProvider {
    public j.i.e.a.a.r.j_2 authClient;

    /**
     * Failures while setting up the SDK are only printed. The provider is still built, and signIn
     * copes with an SDK that was never initialized.
     */
    public TwitterAuthProvider(Context context) {
        super("twitter", context.getString(R.string.auth_twitter),
                context.getString(R.string.onboarding_authorization_twitter), true);
        try {
            Context ctx = context.getApplicationContext();
            TwitterAuthConfig authConfig = new TwitterAuthConfig(context.getString(R.string.twitter_app_id),
                    context.getString(R.string.twitter_app_secret));
            j.i.e.a.a.n config = new j.i.e.a.a.n(ctx, null, authConfig, null, null, null);
            // Initialize the Twitter SDK only once
            synchronized (j.i.e.a.a.l.class) {
                if (j.i.e.a.a.l.g == null) {
                    j.i.e.a.a.l.g = new j.i.e.a.a.l(config);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signIn(final Activity activity, final Service service,
                       final boolean linkToCurrentAccount,
                       String token, final ResultCallback callback) {
        // Any earlier client is discarded, so every attempt starts with a fresh one.
        authClient = null;
        try {
            // An IllegalStateException here makes this provider fall back to the base
            // authorization flow. Execution still continues to the SDK login afterwards.
            j.i.e.a.a.p.c();
        } catch (IllegalStateException ise) {
            super.signIn(activity, service, linkToCurrentAccount, token, callback);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        if (authClient == null) {
            authClient = new j.i.e.a.a.r.j_2();
        }
        // On success, the token and secret are joined with '$' and sent to the server in signup
        // mode. For example, token "a" and secret "b" are sent as "a$b".
        authClient.a(activity, new d<q>() {
            @Override
            public void c(TwitterException e) {
                authClient = null;
                final String error = e.getMessage();
                // Auth errors for user cancellation and for a plain "Authorize failed." are
                // dropped without telling the callback.
                if (e instanceof TwitterAuthException && !TextUtils.isEmpty(error)) {
                    if (error.contains("request was canceled")) return;
                    if (error.equals("Authorize failed.")) return;
                }
                callback.onMessage(error);
            }

            @Override
            public void d(j.i.e.a.a.i<q> result) {
                authClient = null;
                String token = result.a.a().token;
                String secret = result.a.a().secret;
                authorizeToken(service, providerId, String.format("%s$%s", token, secret),
                        AuthManager.AuthMode.signup, linkToCurrentAccount, callback);
            }
        });
    }

    /**
     * Sends the login activity result to the pending SDK callback. It acts only when this provider
     * started an attempt and the request code is 140.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final j.i.e.a.a.r.j_2 authClient = this.authClient;
        if (authClient != null) {
            Objects.requireNonNull(authClient.c);
            if (requestCode == 140) {
                j.i.e.a.a.r.j_2 client = this.authClient;
                Objects.requireNonNull(client);
                j.i.e.a.a.e logger = j.i.e.a.a.l.c();
                String message = "onActivityResult called with " + requestCode + " " + resultCode;
                if (logger.a(3)) {
                    Log.d("Twitter", message, null);
                }
                Object pending = client.a_4.a.get();
                boolean handled = false;
                if (pending == null) {
                    if (j.i.e.a.a.l.c().a(6)) {
                        Log.e("Twitter", "Authorize not in progress", null);
                    }
                } else {
                    j.i.e.a.a.r.a handler = client.a_4.a.get();
                    if (handler != null) {
                        if (handler.a == requestCode) {
                            d resultCallback = handler.c;
                            if (resultCallback != null) {
                                // -1 is Activity.RESULT_OK. The token, secret, screen name and
                                // user id are read from the result extras, and the user id
                                // defaults to 0 when it is absent.
                                if (resultCode == -1) {
                                    String tokenExtra = data.getStringExtra("tk");
                                    String secretExtra = data.getStringExtra("ts");
                                    String screenName = data.getStringExtra("screen_name");
                                    long userId = data.getLongExtra("user_id", 0L);
                                    resultCallback.d(new j.i.e.a.a.i<>(new q(new TwitterAuthToken(tokenExtra, secretExtra),
                                            userId, screenName), null));
                                } else if (data != null && data.hasExtra("auth_error")) {
                                    resultCallback.c((TwitterAuthException) data.getSerializableExtra("auth_error"));
                                } else {
                                    resultCallback.c(new TwitterAuthException("Authorize failed."));
                                }
                            }
                            handled = true;
                        }
                        // The pending handler is cleared only after a matching request code, so
                        // the same result is never delivered twice.
                        if (handled) {
                            client.a_4.a.set(null);
                        }
                    }
                }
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
