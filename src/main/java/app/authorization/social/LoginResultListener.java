/*
 * Result listener for email sign-in that logs an "email" service event only on success, then
 * finishes the controller with result -1 on both outcomes.
 */
package app.authorization.social;

import com.evsanor.pressreader.android.core.Service;

import app.auth.device.DeviceAuthPresenter;

public final class LoginResultListener implements DeviceAuthPresenter.AuthResultListener {
    public final SocialAuthorizationFragment controller;

    public LoginResultListener(SocialAuthorizationFragment controller) {this.controller = controller;}

    @Override
    public final void onResult(boolean success, Service service) {
        if (success) {
            this.controller.sessionManager.logServiceEvent("email", service);
        }
        this.controller.finishWithResult(-1, false);
    }
}
