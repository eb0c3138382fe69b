/*
 * Delivers a repository load's result on the main thread. The marker list is compared by identity:
 * that exact object means the service catalog was empty, so the state from before the load is
 * restored. Any other list, even an empty one, becomes a Success that keeps the active flag.
 * Afterwards, a refresh requested during the load calls loadCatalog again, which only starts a new
 * fetch if the catalog is Empty at that moment.
 */
package app.catalog;

import app.dialog.Resource;

import java.util.List;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class CatalogLoadConsumer<T> implements Consumer {
    public final CatalogRepository repository;
    public final List emptyCatalog;
    public final Resource previousState;
    public final Function1 completion;

    public CatalogLoadConsumer(CatalogRepository catalogRepository, List list, Resource resource, Function1 lVar) {
        this.repository = catalogRepository;
        this.emptyCatalog = list;
        this.previousState = resource;
        this.completion = lVar;
    }

    @Override
    public void accept(Object obj) {
        CatalogRepository catalogRepository;
        List list = (List) obj;
        if (list == this.emptyCatalog) {
            this.repository.setCatalog(this.previousState);
            this.completion.invoke(this.repository.catalog);
        } else if (list != null) {
            catalogRepository = this.repository;
            catalogRepository.setCatalog(catalogRepository.catalog.copySuccess(list, catalogRepository.catalog.getActive()));
            this.completion.invoke(this.repository.catalog);
        }
        catalogRepository = this.repository;
        if (catalogRepository.refreshPending) {
            catalogRepository.refreshPending = false;
            catalogRepository.loadCatalog(this.completion);
        }
    }
}
