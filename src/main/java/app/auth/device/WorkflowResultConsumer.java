/*
 * Acts on a TextFlagPair from the sign-in workflow. When enabled is set, the flow ends there:
 * inProgress is cleared and progress is dismissed. Otherwise RegisterDeviceTask runs on the io
 * scheduler, and its result returns on the main thread to DeviceRegisteredConsumer or
 * AuthErrorConsumer.
 */
package app.auth.device;

import app.catalog.net.TextFlagPair;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class WorkflowResultConsumer implements io.reactivex.functions.Consumer {
    public final DeviceAuthPresenter presenter;

    public WorkflowResultConsumer(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void accept(Object o) {
        DeviceAuthPresenter deviceAuthPresenter = this.presenter;
        TextFlagPair textFlagPair = (TextFlagPair) o;
        if (textFlagPair.enabled) {
            deviceAuthPresenter.inProgress = false;
            deviceAuthPresenter.dismissProgress();
            return;
        }
        // The new Disposable is stored on the presenter and replaces any reference held there
        // before.
        deviceAuthPresenter.disposable = new io.reactivex.internal.operators.single.SingleFromCallable<>(new RegisterDeviceTask(deviceAuthPresenter, textFlagPair)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeviceRegisteredConsumer(deviceAuthPresenter), new AuthErrorConsumer(deviceAuthPresenter));
    }
}
