/*
 * Builds a new OfflineActionStore on each get call, with the repository taken from the provider;
 * each store starts its own connectivity subscription.
 */
package app.offline;

import app.comments.tasks.PostPublisher;

public final class OfflineActionStoreFactory implements javax.inject.Provider {
    public final javax.inject.Provider<PostPublisher> provider;

    public OfflineActionStoreFactory(javax.inject.Provider<PostPublisher> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        PostPublisher repository = provider.get();
        return new OfflineActionStore(repository);
    }
}
