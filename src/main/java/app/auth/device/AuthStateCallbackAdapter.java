/*
 * Holds the presenter for an implementation of DeviceAuthPresenter.AuthFlowCallbacks that adds no
 * methods of its own.
 */
package app.auth.device;

public final class AuthStateCallbackAdapter implements DeviceAuthPresenter.AuthFlowCallbacks {
    public final DeviceAuthPresenter presenter;

    public AuthStateCallbackAdapter(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }
}
