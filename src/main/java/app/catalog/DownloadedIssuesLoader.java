/*
 * Returns the category list for the default newspaper filter from a shared LRU cache, loading it
 * from the repository when the cache has nothing usable. All of the work runs under the cache's
 * lock, so concurrent callers cannot load and store the list at the same time.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog2.Category;
import localstore.ui.PublicationCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.collection.LruCache;

public final class DownloadedIssuesLoader<V> implements Callable {
    public static final DownloadedIssuesLoader INSTANCE = new DownloadedIssuesLoader<>();

    public DownloadedIssuesLoader() {
        super();
    }

    @Override
    public Object call() {
        PublicationCache instance = PublicationCache.getInstance();
        synchronized (instance.categoriesByFilter) {
            LruCache<NewspaperFilter, List<Category>> cache = instance.categoriesByFilter;
            NewspaperFilter filter = PublicationCache.DEFAULT_FILTER;
            List list = cache.get(filter);
            // An empty cached list is treated like a miss and loaded again.
            if (list == null || list.isEmpty()) {
                list = instance.repository.getCategories(filter);
                try {
                    instance.categoriesByFilter.put(filter, list);
                } catch (IllegalStateException e) {
                    instance.categoriesByFilter.remove(PublicationCache.DEFAULT_FILTER);
                }
            }
            // The caller gets a copy, so changing it leaves the cached list as it was.
            return new ArrayList<>(list);
        }
    }
}
