package app.offline;

import app.comments.tasks.DraftStore;

/**
 * Builds a new store for each get() call, and each store subscribes to connectivity separately.
 */
public final class OfflineActionStoreFactory implements javax.inject.Provider {
    public final javax.inject.Provider<DraftStore> provider;

    public OfflineActionStoreFactory(javax.inject.Provider<DraftStore> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        DraftStore repository = provider.get();
        return new OfflineActionStore(repository);
    }
}
