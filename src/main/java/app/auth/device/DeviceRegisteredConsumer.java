/*
 * Success handler for device registration: it stores the registered Service on the presenter and
 * then finishes authorization as successful.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.Service;

public final class DeviceRegisteredConsumer implements io.reactivex.functions.Consumer {
    public final DeviceAuthPresenter presenter;

    public DeviceRegisteredConsumer(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void accept(Object o) {
        // The service is set first, so the presenter already holds it when finishAuthorization
        // runs.
        this.presenter.service = (Service) o;
        this.presenter.finishAuthorization(true);
    }
}
