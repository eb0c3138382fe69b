/*
 * Dependency-injection provider that builds a new DeviceManagementViewModel on each get call,
 * using the Context its context provider returns at that call.
 */
package app.devices;

import android.content.Context;

/**
 * Creates a device management presenter
 */
public final class PresenterProvider implements javax.inject.Provider<DeviceManagementViewModel> {

    public final javax.inject.Provider<Context> contextProvider;

    public PresenterProvider(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final DeviceManagementViewModel get() {
        return new DeviceManagementViewModel(((Context)this.contextProvider.get()));
    }
}
