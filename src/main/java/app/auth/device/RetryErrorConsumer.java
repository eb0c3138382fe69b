/*
 * Error handler for registration by key. It passes the failure to the presenter along with a
 * RegisterByKeyAction built from the same user name and key, so a retry repeats the same
 * registration.
 */
package app.auth.device;

import io.reactivex.functions.Consumer;

public final class RetryErrorConsumer implements Consumer {
    public final DeviceAuthPresenter presenter;
    public final String userName;
    public final String key;

    public RetryErrorConsumer(DeviceAuthPresenter deviceAuthPresenter, String str, String str2) {
        this.presenter = deviceAuthPresenter;
        this.userName = str;
        this.key = str2;
    }

    @Override
    public final void accept(Object obj) {
        DeviceAuthPresenter presenter = this.presenter;
        presenter.handleAuthorizationError((Throwable) obj, new RegisterByKeyAction(presenter, this.userName, this.key));
    }
}
