/*
 * Wraps a key registration as an Rx Action. It uses the presenter's page URL and service name
 * together with the user name and password captured when the action was created.
 */
package app.auth.device;

public final class RegisterByKeyAction implements io.reactivex.functions.Action {
    public final DeviceAuthPresenter controller;
    public final String userName;
    public final String password;

    public RegisterByKeyAction(DeviceAuthPresenter controller, String userName, String password) {
        this.controller = controller;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final void run() throws Exception {
        DeviceAuthPresenter controller = this.controller;
        String userName = this.userName;
        String password = this.password;
        // The returned Service is discarded. Callers only learn whether registration finished, and
        // any exception from registerByKey goes out through run().
        controller.authManager.registerByKey(controller.pageUrl, controller.prefs.serviceName, userName, password);
    }
}
