/*
 * Works as an Rx mapping step: it publishes the incoming list, with the updater, as a
 * custom-catalog-loaded event on the shared RxBus. It then drops the input and passes on the
 * titles list captured at construction.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import app.rx.RxBus;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Objects;

public final class CatalogMapper implements Function {
    public final CatalogUpdater catalogUpdater;

    public final List titles;

    public CatalogMapper(CatalogUpdater catalogUpdater, List list) {
        this.catalogUpdater = catalogUpdater;
        this.titles = list;
    }

    @Override
    public final Object apply(Object obj) {
        CatalogUpdater catalogUpdater = this.catalogUpdater;
        List titles = this.titles;
        List list = (List) obj;
        Objects.requireNonNull(catalogUpdater);
        RxBus bus = RxBus.instance;
        bus.subject.onNext(new CustomCatalogXmlLoader.CustomCatalogLoadedEvent(catalogUpdater, list));
        // The output is always the stored titles, not the mapped input, whatever list arrived.
        return titles;
    }
}
