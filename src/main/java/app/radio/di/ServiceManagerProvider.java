/*
 * Returns the app container's sync manager as the ServiceRepository on every get, with no caching
 * here; the module is only checked for null.
 */
package app.radio.di;

import app.di.AppContainer;
import app.dialog.ServiceRepository;

import java.util.Objects;

import javax.inject.Provider;

public final class ServiceManagerProvider implements Provider<ServiceRepository> {

    public final RadioModule module;

    public ServiceManagerProvider(RadioModule module) {
        this.module = module;
    }

    @Override
    public ServiceRepository get() {
        Objects.requireNonNull(module);
        ServiceRepository serviceManager = AppContainer.getInstance().getSyncManager();
        return serviceManager;
    }
}
