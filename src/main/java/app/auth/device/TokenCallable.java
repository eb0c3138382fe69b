/*
 * Wraps the authorization manager's registerDefaultDevice call in a Callable, so it runs only when
 * called and its result or exception goes to the caller.
 */
package app.auth.device;

import java.util.concurrent.Callable;

public final class TokenCallable implements Callable {
    public final DeviceAuthPresenter presenter;

    public TokenCallable(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final Object call() throws Exception {
        return this.presenter.authManager.registerDefaultDevice();
    }
}
