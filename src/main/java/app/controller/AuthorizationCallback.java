/*
 * Handles the outcome of a provider sign-in started from the web viewer. An error message becomes
 * an alert dialog. A success closes the fragment at once, or for a device account first runs
 * device authorization in the background. For that path it builds a DeviceAuthPresenter from the
 * navigator and attaches two handlers: a result listener that logs either a sign-up or a sign-in
 * event with the provider id and then finishes, and a cancel callback that only finishes. It then
 * starts authorization with the received string and the device model.
 */
package app.controller;

import android.app.Activity;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.analytics2.CompositeAnalyticsTracker;
import app.auth.device.DeviceAuthPresenter;
import app.auth.AuthProvider.ResultCallback;
import app.dialog.AuthFlow;
import app.di.AppContainer;
import app.nav.Navigator;

public final class AuthorizationCallback implements ResultCallback {
    public final String providerId;
    public final Service service;
    public final WebViewerFragment.DeepLinkWebViewClient.ProviderAuthConsumer handler;

    public AuthorizationCallback(WebViewerFragment.DeepLinkWebViewClient.ProviderAuthConsumer handler, Service service, String str) {
        this.handler = handler;
        this.service = service;
        this.providerId = str;
    }

    @Override
    public void onMessage(String str) {
        if (!this.handler.parent.fragment.isFinishing()) {
            AppContainer instance = AppContainer.getInstance();
            // A null message falls back to the generic user-authorization error string.
            instance.getUserProfile().createAlertDialog(this.handler.parent.fragment.getActivity(), this.handler.parent.fragment.getString(R.string.error_dialog_title), str == null ? this.handler.parent.fragment.getString(R.string.error_user_authorization) : str).show();
        }
    }

    @Override
    public void onResult(String str, final boolean isSignUp) {
        // A non-device account needs no further step, so the fragment closes right away.
        if (!this.service.isDeviceAccount()) {
            this.handler.parent.fragment.finish();
            return;
        }
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        Activity activity = this.handler.parent.fragment.getActivity();
        DeviceAuthPresenter createReaderContext = navigator.createReaderContext(activity);
        // Both handlers are assigned before authorizeInBackground runs, so they are in place when
        // the presenter reports.
        createReaderContext.resultListener = new DeviceAuthPresenter.AuthResultListener() {
            @Override
            public final void onResult(boolean z, Service service) {
                // isSignUp is the final parameter of the outer onResult, which lets this inner
                // listener capture it.
                if (isSignUp) {
                    AppContainer instance = AppContainer.getInstance();
                    CompositeAnalyticsTracker tracker = instance.preferencesStore;
                    tracker.logMessage(AuthorizationCallback.this.providerId);
                } else if (!isSignUp) {
                    AppContainer instance2 = AppContainer.getInstance();
                    CompositeAnalyticsTracker tracker2 = instance2.preferencesStore;
                    tracker2.logServiceEvent(AuthorizationCallback.this.providerId, service);
                }
                AuthorizationCallback.this.handler.parent.fragment.finish();
            }
        };
        createReaderContext.callback = new AuthFlow.AuthFlowCallback() {
            @Override
            public final void onCancel() {
                AuthorizationCallback.this.handler.parent.fragment.finish();
            }
        };
        AppContainer instance3 = AppContainer.getInstance();
        createReaderContext.authorizeInBackground(str, instance3.deviceSettings.model, this.providerId);
    }
}
