package app.catalog2;

import java.util.List;
import java.util.Objects;

import s1.c.v;

public final class IssueListMapper implements s1.c.d0.h {
    public final CatalogUpdater updater;

    public IssueListMapper(CatalogUpdater catalogUpdater) {
        this.updater = catalogUpdater;
    }

    @Override
    public final Object apply(Object o) {
        CatalogUpdater catalogUpdater = this.updater;
        List issues = (List) o;
        Objects.requireNonNull(catalogUpdater);
        Objects.requireNonNull(issues, "item is null");
        // Zips the original issue list with the fetched items; OwnerListCombiner merges the two
        // results.
        return v.C(new s1.c.e0.e.f.p<>(issues), catalogUpdater.fetchItems(issues), new OwnerListCombiner(catalogUpdater));
    }
}
