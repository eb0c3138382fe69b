/*
 * Maps a boolean flag to a Single of issue lists. True gives the preset emptyResponse list
 * unchanged. False observes the cache's newspaper query for the filter, and SortedNewspapersMapper
 * sorts each result by the filter's sort.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.newspapers.db.NewspaperQuery;

import java.util.List;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Holds the cache, the preset list and the filter. SortedNewspapersMapper reads the filter back
 * through its owner reference.
 */
public final class CachedOrFetchMapper<T, R> implements Function {
    public final CatalogCache cache;
    public final List emptyResponse;
    public final NewspaperFilter filter;

    public CachedOrFetchMapper(CatalogCache catalogCache, List list, NewspaperFilter newspaperFilter) {
        this.cache = catalogCache;
        this.emptyResponse = list;
        this.filter = newspaperFilter;
    }

    @Override
    public Object apply(Object obj) {
        Single single;
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            single = Single.just(this.emptyResponse);
        } else {
            // Sorting happens on every emission of observeFiltered, so each updated list arrives
            // already ordered.
            single = ((NewspaperQuery) this.cache.serviceLocator.getValue()).observeFiltered(this.filter).map(new SortedNewspapersMapper(this));
        }
        return single;
    }
}
