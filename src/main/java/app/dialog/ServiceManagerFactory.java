/*
 * Provider that builds a new DataStorageHelper on every get() call. It pulls the context,
 * settings, device identifier and app settings from their own providers at that moment, so nothing
 * is cached between calls. Because it implements the raw Provider type, callers receive Object and
 * must cast.
 */
package app.dialog;

import android.content.Context;

import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;

import javax.inject.Provider;

public final class ServiceManagerFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<AppSettings2> managerProvider;
    public final Provider<DeviceIdentifier> generalInfoProvider;
    public final Provider<AppSettings> configProvider;

    public ServiceManagerFactory(Provider<Context> contextProvider, Provider<AppSettings2> managerProvider, Provider<DeviceIdentifier> generalInfoProvider, Provider<AppSettings> configProvider) {
        this.contextProvider = contextProvider;
        this.managerProvider = managerProvider;
        this.generalInfoProvider = generalInfoProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        return new DataStorageHelper(contextProvider.get(), managerProvider.get(), generalInfoProvider.get(), configProvider.get());
    }
}
