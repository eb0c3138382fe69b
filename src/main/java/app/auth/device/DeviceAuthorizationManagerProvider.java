/*
 * Supplies DeviceAuthorizationManager instances for dependency injection. It pulls the settings,
 * device identifier, service repository and sync request from their own providers each time an
 * instance is asked for.
 */
package app.auth.device;

import app.dialog.ServiceRepository;
import app.account.devices.favorites.SyncRequest;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;

import javax.inject.Provider;

public final class DeviceAuthorizationManagerProvider implements Provider {
    public final Provider<AppSettings2> settingsProvider;
    public final Provider<DeviceIdentifier> clientInfoProvider;
    public final Provider<ServiceRepository> serviceRegistryProvider;
    public final Provider<SyncRequest> authSessionProvider;

    public DeviceAuthorizationManagerProvider(
            Provider<AppSettings2> settingsProvider,
            Provider<DeviceIdentifier> clientInfoProvider,
            Provider<ServiceRepository> serviceRegistryProvider,
            Provider<SyncRequest> authSessionProvider) {
        this.settingsProvider = settingsProvider;
        this.clientInfoProvider = clientInfoProvider;
        this.serviceRegistryProvider = serviceRegistryProvider;
        this.authSessionProvider = authSessionProvider;
    }

    @Override
    public Object get() {
        // No instance is cached: every call builds a new manager with fresh values from each
        // provider. Any lock or state shared between managers therefore comes only from the
        // providers themselves.
        return new DeviceAuthorizationManager(settingsProvider.get(), clientInfoProvider.get(),
                serviceRegistryProvider.get(), authSessionProvider.get());
    }
}
