package app.comments.tasks;

/**
 * Returns a new EmptyState on each get.
 */
public final class EmptyStateProvider implements t1.a.a {

    public static final class InstanceHolder {
        public static final EmptyStateProvider instance = new EmptyStateProvider();
    }

    @Override
    public Object get() {
        return new EmptyState();
    }
}
