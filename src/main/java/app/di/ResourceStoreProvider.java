/*
 * Provider that builds a new ServiceStateManager from a context and a ServiceRepository on every
 * get(); the module serves only as a null guard.
 */
package app.di;

import android.content.Context;

import app.dialog.ServiceRepository;
import app.interests.ServiceStateManager;
import javax.inject.Provider;

public final class ResourceStoreProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final AppModule module;
    public final Provider<ServiceRepository> storeProvider;

    public ResourceStoreProvider(AppModule appModule, Provider<Context> contextProvider, Provider<ServiceRepository> storeProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    @Override // Provider
    public Object get() {
        AppModule appModule = this.module;
        // Both dependencies are resolved before the module check, so their providers run even when
        // get() then throws NullPointerException.
        Context context = this.contextProvider.get();
        ServiceRepository serviceRepository = this.storeProvider.get();
        if (appModule != null) {
            // No caching here; any reuse depends on the caller wrapping this provider.
            return new ServiceStateManager(context, serviceRepository);
        }
        throw null;
    }
}
