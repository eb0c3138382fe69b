/*
 * Stores the loaded service on the presenter and finishes the authorization as successful.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceLoadedCallback implements io.reactivex.functions.Consumer {
    public final DeviceAuthPresenter controller;

    public ServiceLoadedCallback(DeviceAuthPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(Object it) {
        // The service must be set before finishAuthorization runs, so the finishing step sees it.
        this.controller.service = (Service)it;
        this.controller.finishAuthorization(true);
    }
}
