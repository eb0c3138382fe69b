/*
 * BiFunction that passes the second, loaded list to the owner's saveItems and then returns the
 * first list unchanged, so saving happens as a side effect of combining.
 */
package app.catalog2;

import java.util.List;
import io.reactivex.functions.BiFunction;

public final class OwnerListCombiner implements BiFunction {
    public final CatalogUpdater owner;

    public OwnerListCombiner(CatalogUpdater owner) {
        this.owner = owner;
    }

    @Override // BiFunction
    public final Object apply(Object current, Object loaded) {
        CatalogUpdater owner = this.owner;
        List list = (List) current;
        owner.saveItems((List) loaded);
        return list;
    }
}
