/*
 * Dependency-injection factory that builds a fresh ArticleThreadRepository on each get(), passing
 * it the ServiceRepository current at that moment.
 */
package app.comments.tasks;

import app.dialog.ServiceRepository;

public final class ArticleThreadRepositoryProvider implements javax.inject.Provider {
    public final javax.inject.Provider<ServiceRepository> databaseProvider;

    public ArticleThreadRepositoryProvider(javax.inject.Provider<ServiceRepository> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new ArticleThreadRepository(this.databaseProvider.get());
    }
}
