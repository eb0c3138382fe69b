package app.comments.tasks;

/**
 * Dependency-injection factory that returns a new EmptyState on each get(), with one shared
 * provider in InstanceHolder.
 */
public final class EmptyStateProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final EmptyStateProvider instance = new EmptyStateProvider();
    }

    @Override
    public Object get() {
        return new EmptyState();
    }
}
