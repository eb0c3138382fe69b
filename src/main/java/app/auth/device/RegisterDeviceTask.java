/*
 * Runs device registration as a Callable for the service named in the chosen entry. It uses the
 * presenter's page URL.
 */
package app.auth.device;

import app.catalog.net.TextFlagPair;

import java.util.concurrent.Callable;

public final class RegisterDeviceTask implements Callable<Object> {
    public final DeviceAuthPresenter controller;
    public final TextFlagPair request;

    public RegisterDeviceTask(DeviceAuthPresenter controller, TextFlagPair request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception {
        DeviceAuthPresenter controller = this.controller;
        TextFlagPair request = this.request;
        // An existing device account with that name is returned without a network request.
        return controller.authManager.registerDevice(controller.pageUrl, request.text);
    }
}
