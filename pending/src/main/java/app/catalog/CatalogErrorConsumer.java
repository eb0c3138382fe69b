package app.catalog;

import app.dialog.Resource;

/**
 * Puts the repository catalog into a failure state and reports it to the completion callback.
 */
public final class CatalogErrorConsumer<T> implements s1.c.d0.e {
    public final CatalogRepository this$0;
    public final c1.v.b.l $completion;

    public CatalogErrorConsumer(CatalogRepository catalogRepository, c1.v.b.l lVar) {
        this.this$0 = catalogRepository;
        this.$completion = lVar;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        CatalogRepository catalogRepository = this.this$0;
        catalogRepository.setCatalog(Resource.copyFailure$default(catalogRepository.catalog, "", true, null, false, 12, null));
        this.$completion.g(this.this$0.catalog);
    }
}
