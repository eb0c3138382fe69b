/*
 * Callback for a social provider's sign-in attempt. onMessage shows an error alert, onRetry logs
 * the provider event and closes the screen with result 0, and onResult exchanges the authorization
 * code for a device session through a DeviceAuthPresenter. The presenter's progress, result and
 * cancel hooks are all wired to the controller before authorizeInBackground starts, so each of
 * those outcomes hides the progress dialog and finishes the controller.
 */
package app.authorization.social;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.auth.AuthProvider;
import app.dialog.AuthFlow;
import app.auth.device.DeviceAuthPresenter;
import app.settings2.DeviceIdentifier;
import app.di.AppContainer;
import app.nav.Navigator;

public final class SocialLoginCallback implements AuthProvider.RetryCallback, AuthProvider.ResultCallback {
    public final SocialAuthorizationFragment controller;
    public final String providerId;
    public final Service service;

    public SocialLoginCallback(SocialAuthorizationFragment controller, String providerId, Service service) {
        this.controller = controller;
        this.providerId = providerId;
        this.service = service;
    }

    @Override
    public void onMessage(String message) {
        Activity activity = this.controller.getActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                // An empty or null message falls back to the generic authorization error text;
                // nothing is shown once the activity is gone or finishing.
                this.controller.settingsManager
                        .createAlertDialog(activity, activity.getString(R.string.error_dialog_title), TextUtils.isEmpty(message) ? activity.getString(R.string.error_user_authorization) : message)
                        .show();
            }
        }
    }

    @Override
    public void onResult(String authorizationCode, final boolean isNewUser) {
        AppContainer instance = AppContainer.getInstance();
        Navigator editionReader = instance.getHostConfig();
        Activity activity = this.controller.getActivity();
        // Throws NullPointerException when the controller is not attached, before any presenter is
        // created.
        Objects.requireNonNull(activity);
        DeviceAuthPresenter deviceAuthPresenter = editionReader.createReaderContext(activity);
        deviceAuthPresenter.progressCallback = new DeviceAuthPresenter.ProgressCallback() {
            @Override
            public void show() {
                SocialLoginCallback.this.controller.showProgressDialog(null);
            }

            @Override
            public void hide() {
                SocialLoginCallback.this.controller.hideProgressDialog();
            }
        };
        deviceAuthPresenter.resultListener = new DeviceAuthPresenter.AuthResultListener() {
            @Override
            public final void onResult(boolean result, Service service) {
                // New users are logged by provider id only, returning users by provider id
                // together with the service.
                if (isNewUser) {
                    SocialLoginCallback.this.controller.sessionManager.logMessage(SocialLoginCallback.this.providerId);
                } else if (!isNewUser) {
                    SocialLoginCallback.this.controller.sessionManager.logServiceEvent(SocialLoginCallback.this.providerId, SocialLoginCallback.this.service);
                }
                SocialLoginCallback.this.controller.hideProgressDialog();
                // Finishes with -1 and forwards isNewUser as the flag, unlike the cancel path,
                // which passes 0 and false.
                SocialLoginCallback.this.controller.finishWithResult(-1, isNewUser);
            }
        };
        deviceAuthPresenter.callback = new AuthFlow.AuthFlowCallback() {
            @Override
            public final void onCancel() {
                SocialLoginCallback.this.controller.hideProgressDialog();
                SocialLoginCallback.this.controller.finishWithResult(0, false);
            }
        };
        // The config manager's model is sent along with the code and provider id; a null config
        // manager throws before authorization starts.
        DeviceIdentifier configManager = this.controller.configManager;
        Objects.requireNonNull(configManager);
        deviceAuthPresenter.authorizeInBackground(authorizationCode, configManager.model, this.providerId);
    }

    @Override
    public void onRetry() {
        // On retry the callback logs the provider event, clears progress and closes with result 0
        // rather than starting a new attempt.
        this.controller.sessionManager.logServiceEvent(this.providerId, this.service);
        this.controller.hideProgressDialog();
        this.controller.finishWithResult(0, false);
    }
}
