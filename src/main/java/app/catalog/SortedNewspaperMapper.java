/*
 * Sorts a newspaper list with AppUtils.applySort, using the sort setting of the filter held by the
 * loader that created this mapper.
 */
package app.catalog;

import app.view.util.AppUtils;

import io.reactivex.functions.Function;

import java.util.List;

public final class SortedNewspaperMapper<T, R> implements Function<List, Object> {
    public final NewspaperFilterLoader loader;

    public SortedNewspaperMapper(NewspaperFilterLoader newspaperFilterLoader) {
        this.loader = newspaperFilterLoader;
    }

    @Override
    public Object apply(List list) {
        return AppUtils.applySort(list, this.loader.filter.sort);
    }
}
