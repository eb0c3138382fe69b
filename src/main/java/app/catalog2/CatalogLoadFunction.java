/*
 * Turns a list of categories into a Single that merges them with custom-catalog publications. When
 * the session config enables the custom catalog, a CustomCatalogXmlLoader tied to the updater is
 * read through TitlesViewCallable on the io scheduler. CatalogLoader then maps that result on the
 * computation scheduler. When the custom catalog is off, an empty list stands in. Either result is
 * then mapped by CatalogMapper together with the updater and the incoming categories.
 */
package app.catalog2;

import app.di.AppContainer;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class CatalogLoadFunction implements Function {
    public final CatalogUpdater updater;

    public CatalogLoadFunction(CatalogUpdater catalogUpdater) {
        this.updater = catalogUpdater;
    }

    @Override
    public final Object apply(Object o) {
        CatalogUpdater catalogUpdater = this.updater;
        List categories = (List) o;
        Objects.requireNonNull(catalogUpdater);
        Single customPublications;
        if (AppContainer.getInstance().getSessionManager().config.customCatalogEnabled) {
            CustomCatalogXmlLoader customCatalogXmlLoader = new CustomCatalogXmlLoader(catalogUpdater);
            // Fresh collections and a synthetic parent Category are built on every apply call, so
            // CatalogLoader state is never shared between two loads.
            LinkedList linkedList = new LinkedList<>();
            HashMap hashMap = new HashMap<>();
            HashMap hashMap2 = new HashMap<>();
            HashMap hashMap3 = new HashMap<>();
            Category category = new Category("custom_category_parent", "custom_category_parent");
            TitlesViewCallable callable = new TitlesViewCallable<>(customCatalogXmlLoader);
            customPublications = new SingleFromCallable<>(callable)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new CatalogLoader<>(customCatalogXmlLoader, hashMap, category, hashMap2, hashMap3, linkedList));

            Objects.requireNonNull(customPublications, "Single.fromCallable {\n  \u2026ublications\n            }");
        } else {
            // With the custom catalog off, a Single is still produced, so the CatalogMapper step
            // below runs the same way in both cases.
            customPublications = Single.just(Collections.emptyList());
        }

        return customPublications.map(new CatalogMapper(catalogUpdater, categories));
    }
}
