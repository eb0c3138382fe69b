/*
 * Stores a fetched issue list in the cache and reports it to the callback. A list that is the same
 * reference as originalList counts as no new data. In that case the original request is stored
 * back, and a failure copy is reported only if notifyLoading is set. Any other list is stored and
 * reported as a success copy. A loading flag present for the filter causes one more getCatalog
 * call afterwards.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.Resource;
import app.catalog2.Issue;

import java.util.List;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ResultCacheConsumer<T> implements Consumer {
    public final Function1 callback;
    public final CatalogCache cache;
    public final NewspaperFilter filter;
    public final boolean notifyLoading;
    public final List originalList;
    public final Resource request;

    public ResultCacheConsumer(CatalogCache catalogCache, NewspaperFilter newspaperFilter, List list, Resource resource,
        boolean notifyLoading, Function1 callback) {
        this.cache = catalogCache;
        this.filter = newspaperFilter;
        this.originalList = list;
        this.request = resource;
        this.notifyLoading = notifyLoading;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        List<Issue> list = (List<Issue>) obj;
        // The flag is read before the cache changes. A missing entry counts as false.
        Boolean bool = this.cache.loadingFlags.get(this.filter);
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        boolean booleanValue = bool.booleanValue();
        // This is a reference comparison, so an equal but separately built list still counts as
        // new data.
        if (list == this.originalList) {
            this.cache.catalogs.put(this.filter, this.request);
            if (this.notifyLoading) {
                this.callback.invoke(((Resource) this.request).copyFailure("", true, ((Resource) this.request).valueOrNull(), ((Resource) this.request).getActive()));
            }
        } else {
            Resource resource = this.request;
            Resource copySuccess$default = resource.copySuccess(list, resource.getActive());
            this.cache.catalogs.put(this.filter, copySuccess$default);
            this.callback.invoke(copySuccess$default);
        }
        if (booleanValue) {
            // The flag is removed before the catalog is requested again with the same callback.
            this.cache.loadingFlags.remove(this.filter);
            this.cache.getCatalog(this.filter, this.callback);
        }
    }
}
