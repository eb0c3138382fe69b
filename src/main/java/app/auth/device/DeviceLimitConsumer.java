/*
 * Error handler for a username and password authorization against a given service URL. It passes
 * the failure to the presenter together with a retry that repeats the same call.
 */
package app.auth.device;

import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;

import io.reactivex.functions.Consumer;

public final class DeviceLimitConsumer implements Consumer {
    public final DeviceAuthPresenter presenter;
    public final String userName;
    public final String password;
    public final String serviceName;
    public final String serviceUrl;

    public DeviceLimitConsumer(DeviceAuthPresenter deviceAuthPresenter, String str, String str2, String str3, String str4) {
        this.presenter = deviceAuthPresenter;
        this.userName = str;
        this.password = str2;
        this.serviceName = str3;
        this.serviceUrl = str4;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthPresenter presenter = this.presenter;
        Throwable error = (Throwable) obj;
        // For a device-limit error, the username is added to the exception's extras before the
        // presenter sees the error.
        if (error instanceof DeviceLimitException) {
            ((DeviceLimitException) error).extras.putString("username", this.userName);
        }
        // The retry lambda captures all four fields, so it reissues authorizeWithUrl with
        // identical arguments each time it runs.
        presenter.handleAuthorizationError(error, () -> presenter.authorizeWithUrl(this.userName, this.password, this.serviceName, this.serviceUrl));
    }
}
