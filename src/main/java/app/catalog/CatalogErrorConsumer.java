/*
 * Handles a failed repository load. The catalog becomes a Failure with an empty message and the
 * flag set to true, keeping its previous value and active flag. The completion callback then
 * receives that new state.
 */
package app.catalog;

import app.dialog.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class CatalogErrorConsumer<T> implements Consumer {
    public final CatalogRepository repository;
    public final Function1 completion;

    public CatalogErrorConsumer(CatalogRepository catalogRepository, Function1 lVar) {
        this.repository = catalogRepository;
        this.completion = lVar;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        CatalogRepository catalogRepository = this.repository;
        catalogRepository.setCatalog(catalogRepository.catalog.copyFailure("", true, catalogRepository.catalog.valueOrNull(), catalogRepository.catalog.getActive()));
        this.completion.invoke(this.repository.catalog);
    }
}
