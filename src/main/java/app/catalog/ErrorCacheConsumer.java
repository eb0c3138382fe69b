/*
 * Handles an error by storing a failure copy of the request in the cache's catalog map under the
 * filter. The same failure is then passed to the callback, so the cache and the caller end up with
 * one state.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ErrorCacheConsumer<T> implements Consumer {
    public final Function1 callback;
    public final CatalogCache cache;
    public final NewspaperFilter filter;
    public final Resource request;

    public ErrorCacheConsumer(CatalogCache catalogCache, Resource resource, NewspaperFilter newspaperFilter,
        Function1 callback) {
        this.cache = catalogCache;
        this.request = resource;
        this.filter = newspaperFilter;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        // The failure copy keeps the request's current value and active flag, so data already
        // loaded is kept. The accepted error object is not used.
        Resource.Failure copyFailure$default = this.request.copyFailure("", false, this.request.valueOrNull(), this.request.getActive());
        // The cache is written before the callback runs, so code reached from the callback already
        // reads the failure.
        this.cache.catalogs.put(this.filter, copyFailure$default);
        this.callback.invoke(copyFailure$default);
    }
}
