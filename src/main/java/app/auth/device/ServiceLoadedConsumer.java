/*
 * Stores each emitted service on the presenter, replacing the previous one. It reports a
 * successful result only when that service is authorized; an unauthorized service is stored but
 * not reported.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ServiceLoadedConsumer implements Consumer {
    public final DeviceAuthPresenter presenter;

    public ServiceLoadedConsumer(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthPresenter presenter = this.presenter;
        Service service = (Service) obj;
        presenter.service = service;
        if (service.isAuthorized()) {
            presenter.onAuthorizationResult(true, service);
        }
    }
}
