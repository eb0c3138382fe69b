/*
 * Provides the shared server-side authorization flow for external sign-in providers. Sign-in and
 * sign-out both go through startAuthorization, which loads auth info on an io thread via
 * AppUtils.fetchAuthInfo. It then hands that info on the main thread to an AuthLaunchConsumer,
 * together with the mode, link flag, token and callback, and sends errors to ErrorLogger. The
 * static authorizeToken helper posts a provider token to ExternalAuth/AuthorizeToken and reports
 * through AuthResponseHandler or AuthErrorHandler on the main thread. Subclasses supply the
 * resource ids.
 */
package app.auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthManager;
import app.auth.AuthProvider;
import app.catalog.net.ApiRequest;
import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base class for external authentication providers
 */

public abstract class BaseAuthProvider implements AuthProvider {

    public boolean linkToCurrentAccount;
    public String providerId;
    public String title;
    public String description;
    /**
     * Holds each subscription made by startAuthorization so that they can be disposed together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Stores the id, title and description that getId, getTitle and getSubtitle return unchanged.
     */
    public BaseAuthProvider(String providerId, String title, String description, boolean linkToCurrentAccount) {
        this.providerId = providerId;
        this.title = title;
        this.description = description;
    }

    /**
     * Static, so its subscription is not added to any provider's disposables; the caller owns the
     * returned Disposable.
     */
    public static io.reactivex.disposables.Disposable authorizeToken(final Service service, final String provider,
                                               final String token, AuthManager.AuthMode authType,
                                               boolean linkToCurrentAccount, AuthProvider.ResultCallback callback) {
        final String authMode = authType.name();
        final JsonObject body = new JsonObject();
        body.addProperty("provider", provider);
        body.addProperty("token", token);
        body.addProperty("linkToCurrentAccount", linkToCurrentAccount);
        // The mode is sent as the enum constant's name, so AuthMode.signup is sent as "signup".
        body.addProperty("authType", authMode);
        ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthorizeToken");
        request.setBody(body);
        // observeOn makes the response and error handlers run on the main thread, so they can
        // touch UI.
        return request.post()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthResponseHandler(callback),
                        new AuthErrorHandler(callback));
    }

    @Override
    public void setPrimary(boolean isPrimary) {

    }

    @Override
    public void signIn(final Activity activity, final Service service,
                       final boolean linkToCurrentAccount, String token,
                       final ResultCallback callback) {
        // Every sign-in through this class uses signup mode, and the caller's token and link flag
        // are passed through.
        startAuthorization(activity, service, linkToCurrentAccount,
                AuthManager.AuthMode.signup, token, callback);
    }

    @Override
    public String getSubtitle() {
        return description;
    }

    @Override
    public String getId() {
        return providerId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void signOut(final Activity activity, final Service service,
                        final ResultCallback callback) {
        // Sign-out reuses the same flow in sharing mode, with linking forced on and no token.
        startAuthorization(activity, service, true,
                AuthManager.AuthMode.sharing, null, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }

    /**
     * Final, so subclasses cannot change the pipeline: fetchAuthInfo runs on an io thread and the
     * launch consumer runs on the main thread.
     */
    public final void startAuthorization(final Activity activity, final Service service,
                                    final boolean linkToCurrentAccount, final AuthManager.AuthMode authType,
                                    final String token,
                                    final ResultCallback callback) {
        final io.reactivex.disposables.Disposable disposable = new io.reactivex.internal.operators.single.SingleFromCallable<>(() -> AppUtils.fetchAuthInfo(service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthLaunchConsumer(this, activity, service, authType,
                        linkToCurrentAccount, token, callback),
                        ErrorLogger.instance);
        // Kept so that the pending work can be disposed together with the provider's other
        // subscriptions.
        disposables.add(disposable);
    }
}
