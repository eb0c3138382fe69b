package app.catalog2;

/**
 * Builds a new repository on every get(), and each one subscribes to the bus and reads preferences
 * again.
 */
public final class NightEditionRepositoryProvider implements t1.a.a {
    public final t1.a.a<NightEditionStorage> storageProvider;

    public NightEditionRepositoryProvider(t1.a.a<NightEditionStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        return new NightEditionRepository(storageProvider.get());
    }
}
