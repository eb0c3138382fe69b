/*
 * Marks each service choice that is already known to the repository. The matching service is tied
 * to the presenter's page URL, made active, and the choice is disabled.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.TextFlagPair;

public final class ServiceAttachFunction implements io.reactivex.functions.Function {
    public final DeviceAuthPresenter controller;

    public ServiceAttachFunction(DeviceAuthPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(Object it) {
        TextFlagPair serviceChoice = (TextFlagPair)it;
        Service service = this.controller.serviceRepository.getServiceByName(serviceChoice.text);
        // A name not found in the repository passes through with its enabled flag left as it was.
        if (service != null) {
            service.setUrl(this.controller.pageUrl);
            service.active = true;
            serviceChoice.enabled = false;
        }

        return serviceChoice;
    }
}
