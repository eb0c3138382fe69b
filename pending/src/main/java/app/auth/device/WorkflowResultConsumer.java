package app.auth.device;

import app.catalog.net.TextFlagPair;

public final class WorkflowResultConsumer implements s1.c.d0.e {
    public final DeviceAuthPresenter presenter;

    public WorkflowResultConsumer(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override
    public final void accept(Object o) {
        DeviceAuthPresenter deviceAuthPresenter = this.presenter;
        TextFlagPair textFlagPair = (TextFlagPair) o;
        // An enabled flag ends the flow here, clearing progress without registering the device.
        if (textFlagPair.enabled) {
            deviceAuthPresenter.inProgress = false;
            deviceAuthPresenter.dismissProgress();
            return;
        }
        // Registration runs on a background scheduler and delivers its result on the main thread;
        // the disposable is kept so it can be cancelled.
        deviceAuthPresenter.disposable = new s1.c.e0.e.f.n<>(new RegisterDeviceTask(deviceAuthPresenter, textFlagPair)).z(s1.c.i0.a.c).q(s1.c.b0.a.a.a()).x(new ServiceLoadedConsumer2(deviceAuthPresenter), new AuthErrorConsumer(deviceAuthPresenter));
    }
}
