package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog2.Category;
import app.localstore.ui.LocalStoreMainRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.collection.LruCache;

/**
 * Returns a copy of the default-filter categories and loads them from the database when the cache
 * entry is missing or empty.
 */
public final class DownloadedIssuesLoader<V> implements Callable {
    public static final DownloadedIssuesLoader INSTANCE = new DownloadedIssuesLoader<>();

    public DownloadedIssuesLoader() {
        super();
    }

    @Override
    public Object call() {
        LocalStoreMainRepository instance = LocalStoreMainRepository.getInstance();
        // The lock makes the check, load and store happen as one step, so concurrent callers do
        // not load the same data twice.
        synchronized (instance.cache) {
            LruCache<NewspaperFilter, List<Category>> cache = instance.cache;
            NewspaperFilter filter = LocalStoreMainRepository.defaultFilter;
            List list = cache.get(filter);
            if (list == null || list.isEmpty()) {
                list = instance.database.load(filter);
                try {
                    instance.cache.put(filter, list);
                } catch (IllegalStateException e) {
                    // If the cache refuses the entry, the key is removed; the loaded list is still
                    // returned.
                    instance.cache.remove(LocalStoreMainRepository.defaultFilter);
                }
            }
            // Returning a copy keeps callers from changing the cached list.
            return new ArrayList<>(list);
        }
    }
}
