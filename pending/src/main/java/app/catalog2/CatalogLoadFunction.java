package app.catalog2;

import c1.v.c.k;

import app.di.AppContainer;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import s1.c.v;

/**
 * Loads the custom catalog when it is enabled, otherwise an empty list, and passes both the custom
 * result and the incoming categories to CatalogMapper.
 */
public final class CatalogLoadFunction implements s1.c.d0.h {
    public final CatalogUpdater updater;

    public CatalogLoadFunction(CatalogUpdater catalogUpdater) {
        this.updater = catalogUpdater;
    }

    @Override
    public final Object apply(Object o) {
        CatalogUpdater catalogUpdater = this.updater;
        List categories = (List) o;
        Objects.requireNonNull(catalogUpdater);
        v customPublications;
        if (AppContainer.getInstance().getSessionManager().config.customCatalogEnabled) {
            CustomCatalogXmlLoader customCatalogXmlLoader = new CustomCatalogXmlLoader(catalogUpdater);
            LinkedList linkedList = new LinkedList<>();
            HashMap hashMap = new HashMap<>();
            HashMap hashMap2 = new HashMap<>();
            HashMap hashMap3 = new HashMap<>();
            Category category = new Category("custom_category_parent", "custom_category_parent");
            TitlesViewCallable callable = new TitlesViewCallable<>(customCatalogXmlLoader);
            // The loader runs on one scheduler and its result is observed on another before
            // CatalogLoader maps it using the fresh maps and the shared parent category.
            customPublications = new s1.c.e0.e.f.n<>(callable)
                    .z(s1.c.i0.a.c).q(s1.c.i0.a.b).p(new CatalogLoader<>(customCatalogXmlLoader, hashMap, category, hashMap2, hashMap3, linkedList));

            k.d(customPublications, "Single.fromCallable {\n  \u2026ublications\n            }");
        } else {
            customPublications = v.o(Collections.emptyList());
        }

        return customPublications.p(new CatalogMapper(catalogUpdater, categories));
    }
}
