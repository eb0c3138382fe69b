/*
 * Background login step for DeviceAuthPresenter. It first deauthorizes the current service if
 * there is one, then calls registerByKey with the stored email and password and returns that
 * result. The inputs are captured at construction so the Callable can run later on another thread.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class AccountLoginCallable implements Callable {
    public final String $email;
    public final String $password;
    public final DeviceAuthPresenter presenter;
    public final Service service;

    public AccountLoginCallable(DeviceAuthPresenter deviceAuthPresenter, Service service, String str, String str2) {
        this.presenter = deviceAuthPresenter;
        this.service = service;
        this.$email = str;
        this.$password = str2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        DeviceAuthPresenter deviceAuthPresenter = this.presenter;
        Service service = this.service;
        String str = this.$email;
        String str2 = this.$password;
        // With a null service the deauthorize step is skipped, but registration still runs.
        if (service != null) {
            deviceAuthPresenter.authManager.deauthorize(service, false);
        }
        // pageUrl and prefs.serviceName are read from the presenter when call runs, not when this
        // object is built.
        return deviceAuthPresenter.authManager.registerByKey(deviceAuthPresenter.pageUrl, deviceAuthPresenter.prefs.serviceName, str, str2);
    }
}
