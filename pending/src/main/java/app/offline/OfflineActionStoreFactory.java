package app.offline;

import app.comments.tasks.DraftStore;

/**
 * Builds a new store for each get() call, and each store subscribes to connectivity separately.
 */
public final class OfflineActionStoreFactory implements t1.a.a {
    public final t1.a.a<DraftStore> provider;

    public OfflineActionStoreFactory(t1.a.a<DraftStore> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        DraftStore repository = provider.get();
        return new OfflineActionStore(repository);
    }
}
