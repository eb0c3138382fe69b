package app.devices;

import android.content.Context;

/**
 * Creates a device management presenter
 */
public final class PresenterProvider implements t1.a.a<DeviceManagementViewModel> {

    public final t1.a.a<Context> contextProvider;

    public PresenterProvider(t1.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final DeviceManagementViewModel get() {
        // Each get builds a new view model; nothing is cached here.
        return new DeviceManagementViewModel(((Context)this.contextProvider.get()));
    }
}
