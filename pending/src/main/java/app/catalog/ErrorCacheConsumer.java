package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;

/**
 * On any error, caches a failure copy of the request for the filter and reports it, so later
 * lookups see the failure.
 */
public final class ErrorCacheConsumer<T> implements s1.c.d0.e {
    public final c1.v.b.l callback;
    public final CatalogCache cache;
    public final NewspaperFilter filter;
    public final Resource request;

    public ErrorCacheConsumer(CatalogCache catalogCache, Resource resource, NewspaperFilter newspaperFilter,
        c1.v.b.l callback) {
        this.cache = catalogCache;
        this.request = resource;
        this.filter = newspaperFilter;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        // The false flag separates a real error from the loading marker used by
        // ResultCacheConsumer.
        Resource.Failure copyFailure$default = Resource.copyFailure$default(this.request, "", false, null, false, 12, null);
        this.cache.catalogs.put(this.filter, copyFailure$default);
        this.callback.g(copyFailure$default);
    }
}
