package app.comments.tasks;

/**
 * Dependency-injection factory that builds a new CollectionsRepository on each get(), so each call
 * adds another bus subscription. InstanceHolder holds a single shared provider.
 */
public final class CollectionsRepositoryProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final CollectionsRepositoryProvider instance = new CollectionsRepositoryProvider();
    }

    @Override
    public Object get() {
        return new CollectionsRepository();
    }
}
