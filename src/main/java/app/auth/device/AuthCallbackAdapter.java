/*
 * Bridges an AuthFlow callback to the presenter. On cancel it clears the presenter's in-progress
 * flag first, then forwards the cancel to the presenter's own callback if one is set.
 */
package app.auth.device;

import app.dialog.AuthFlow;

public final class AuthCallbackAdapter implements AuthFlow.AuthFlowCallback {
    public final DeviceAuthPresenter presenter;

    public AuthCallbackAdapter(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void onCancel() {
        DeviceAuthPresenter presenter = this.presenter;
        presenter.inProgress = false;
        AuthFlow.AuthFlowCallback callback = presenter.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }
}
