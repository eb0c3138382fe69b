/*
 * Provider that creates a new DeviceIdentifier on each get call, resolving the Context provider at
 * that moment rather than at construction.
 */
package app.settings2;

import android.content.Context;

import javax.inject.Provider;

public final class AppContextWrapperFactory implements Provider<DeviceIdentifier> {

    public final Provider<Context> contextProvider;

    public AppContextWrapperFactory(Provider<Context> contextProvider2) {
        contextProvider = contextProvider2;
    }

    @Override
    public DeviceIdentifier get() {
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(contextProvider.get());
        return deviceIdentifier;
    }
}
