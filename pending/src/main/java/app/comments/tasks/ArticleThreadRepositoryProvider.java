package app.comments.tasks;

import app.dialog.ServiceRepository;

/**
 * Creates a new repository on each get, with a database taken from the provider.
 */
public final class ArticleThreadRepositoryProvider implements t1.a.a {
    public final t1.a.a<ServiceRepository> databaseProvider;

    public ArticleThreadRepositoryProvider(t1.a.a<ServiceRepository> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new ArticleThreadRepository(this.databaseProvider.get());
    }
}
