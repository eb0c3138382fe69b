package app.comments.tasks;

/**
 * Dependency-injection factory that creates a new PostPublisher on each get(), with one shared
 * provider in InstanceHolder.
 */
public final class PostPublisherProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final PostPublisherProvider instance = new PostPublisherProvider();
    }

    @Override
    public Object get() {
        return new PostPublisher();
    }
}
