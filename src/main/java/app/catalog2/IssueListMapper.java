/*
 * Maps a list of issues to a Single that pairs the list with the updater's fetchItems result and
 * lets OwnerListCombiner merge the two.
 */
package app.catalog2;

import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleJust;

public final class IssueListMapper implements Function {
    public final CatalogUpdater updater;

    public IssueListMapper(CatalogUpdater catalogUpdater) {
        this.updater = catalogUpdater;
    }

    @Override
    public final Object apply(Object o) {
        CatalogUpdater catalogUpdater = this.updater;
        List issues = (List) o;
        Objects.requireNonNull(catalogUpdater);
        // A null list fails here with "item is null" before any Single is built.
        Objects.requireNonNull(issues, "item is null");
        return Single.zip(new SingleJust<>(issues), catalogUpdater.fetchItems(issues), new OwnerListCombiner(catalogUpdater));
    }
}
