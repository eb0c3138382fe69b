/*
 * Receives the device-authorization result started by LoginAction and logs an email login message.
 * It then completes registration on the form controller, reached through LoginAction's field,
 * passing that result with the trial prompt enabled.
 */
package app.account.create;

import com.evsanor.pressreader.android.core.Service;

import app.auth.device.DeviceAuthPresenter;
import app.di.AppContainer;

public final class EmailLoginListener implements DeviceAuthPresenter.AuthResultListener {
    public final LoginAction controller;

    public EmailLoginListener(LoginAction controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(boolean isAuthorized, Service createdService) {
        AppContainer.getInstance().preferencesStore.logMessage("email");
        controller.controller.completeRegistration(isAuthorized, true);
    }

}
