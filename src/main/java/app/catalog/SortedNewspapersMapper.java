/*
 * Sorts each emitted issue list by the sort of the owning CachedOrFetchMapper's filter. The filter
 * is read through the owner on every call.
 */
package app.catalog;

import app.view.util.AppUtils;
import app.catalog2.Issue;

import java.util.List;
import io.reactivex.functions.Function;

public final class SortedNewspapersMapper<T, R> implements Function {
    public final CachedOrFetchMapper owner;

    public SortedNewspapersMapper(CachedOrFetchMapper cachedOrFetchMapper) {
        this.owner = cachedOrFetchMapper;
    }

    @Override
    public Object apply(Object obj) {
        List<Issue> list = (List<Issue>) obj;
        return AppUtils.applySort(list, this.owner.filter.sort);
    }
}
