package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.newspapers.db.NewspaperQuery;

import java.util.List;

/**
 * Chooses between a ready empty response when the flag is true and a fresh sorted query on the
 * filter when it is false.
 */
public final class CachedOrFetchMapper<T, R> implements s1.c.d0.h {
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
        s1.c.v single;
        Boolean bool = (Boolean) obj;
        // A true flag short-circuits to emptyResponse without touching the provider.
        if (bool.booleanValue()) {
            single = s1.c.v.o(this.emptyResponse);
        } else {
            single = ((NewspaperQuery) this.cache.serviceLocator.getValue()).observeFiltered(this.filter).p(new SortedNewspapersMapper(this));
        }
        return single;
    }
}
