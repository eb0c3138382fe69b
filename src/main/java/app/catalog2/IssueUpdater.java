/*
 * Combines two lists: the second is saved through the updater's saveItems and the first is
 * returned unchanged. Saving happens before the result is emitted.
 */
package app.catalog2;

import java.util.List;
import io.reactivex.functions.BiFunction;

public final class IssueUpdater implements BiFunction {
    public final CatalogUpdater updater;

    public IssueUpdater(CatalogUpdater catalogUpdater) {
        this.updater = catalogUpdater;
    }

    @Override
    public final Object apply(Object o1, Object o2) {
        CatalogUpdater catalogUpdater = this.updater;
        List issues = (List) o1;
        catalogUpdater.saveItems((List) o2);
        return issues;
    }
}
