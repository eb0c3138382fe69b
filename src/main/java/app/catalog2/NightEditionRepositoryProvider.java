/*
 * Provider that builds a new NightEditionRepository from the storage provider on every get call,
 * so each instance loads its data and subscribes on its own.
 */
package app.catalog2;

import javax.inject.Provider;

public final class NightEditionRepositoryProvider implements Provider {
    public final Provider<NightEditionStorage> storageProvider;

    public NightEditionRepositoryProvider(Provider<NightEditionStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        return new NightEditionRepository(storageProvider.get());
    }
}
