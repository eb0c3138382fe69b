/*
 * Receives the service returned by a successful registration on the main thread. It stores the
 * service on the presenter and hides progress, then reports success only when the service is a
 * registered user.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.Service;

public final class AuthServiceConsumer implements io.reactivex.functions.Consumer<Service> {
    public final DeviceAuthPresenter presenter;

    public AuthServiceConsumer(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Service service) {
        DeviceAuthPresenter deviceAuthPresenter = this.presenter;
        Service service2 = service;
        deviceAuthPresenter.service = service2;
        deviceAuthPresenter.dismissProgress();
        // Any other service leaves inProgress set, and no result is reported.
        if (service2.isRegisteredUser()) {
            deviceAuthPresenter.onAuthorizationResult(true, service2);
        }
    }
}
