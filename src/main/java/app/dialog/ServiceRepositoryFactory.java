/*
 * Provider that builds a new ServiceRepository on each get() call from five injected providers,
 * resolving each at that moment. Since the repository's constructor reads the whole services
 * table, every call does a full load and yields an independent map.
 */
package app.dialog;

import android.content.Context;

import app.purchase.cache.SubscriptionCache;
import app.settings2.AppSettings;
import app.settings2.DeviceIdentifier;

import javax.inject.Provider;

public final class ServiceRepositoryFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<DataStorageHelper> databaseProvider;
    public final Provider<DeviceIdentifier> generalInfoProvider;
    public final Provider<AppSettings> configProvider;
    public final Provider<SubscriptionCache> cacheProvider;

    public ServiceRepositoryFactory(
            Provider<Context> contextProvider,
            Provider<DataStorageHelper> databaseProvider,
            Provider<DeviceIdentifier> generalInfoProvider,
            Provider<AppSettings> configProvider,
            Provider<SubscriptionCache> cacheProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.generalInfoProvider = generalInfoProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Only forwards the five providers to the constructor; the factory keeps no other state.
     */
    public static ServiceRepositoryFactory create(
            Provider<Context> contextProvider,
            Provider<DataStorageHelper> databaseProvider,
            Provider<DeviceIdentifier> generalInfoProvider,
            Provider<AppSettings> configProvider,
            Provider<SubscriptionCache> cacheProvider) {
        return new ServiceRepositoryFactory(contextProvider, databaseProvider, generalInfoProvider, configProvider, cacheProvider);
    }

    @Override
    public Object get() {
        // Argument order must match ServiceRepository's constructor: context, database helper,
        // device identifier, app settings, subscription cache.
        return new ServiceRepository(
                contextProvider.get(),
                databaseProvider.get(),
                generalInfoProvider.get(),
                configProvider.get(),
                cacheProvider.get()
        );
    }
}
