/*
 * An LRU cache in which each entry carries an absolute expiry time in epoch milliseconds, and an
 * expiresAt of zero or less never expires. Expired entries are dropped lazily on get, and both
 * methods lock on cache so the check and the removal happen together.
 */
package app.dialog;

import java.util.Date;

public class ExpiringCache<T> {

    public final androidx.collection.LruCache<String, CacheEntry> cache;

    /**
     * With the default sizing of androidx LruCache, maxSize counts entries.
     */
    public ExpiringCache(int maxSize) {
        cache = new androidx.collection.LruCache<String, CacheEntry>(maxSize);
    }

    public class CacheEntry {

        public final long expiresAt;
        public final Object value;

        public CacheEntry(long expiresAt, Object value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }
    }

    public void put(String key, long expiresAt, T value) {
        synchronized (cache) {
            cache.put(key, new CacheEntry(expiresAt, value));
        }
    }

    public T get(String key) {
        synchronized (cache) {
            CacheEntry entry = cache.get(key);
            // For example, expiresAt = now - 1 is removed and null is returned. An expiresAt equal
            // to now still returns its value, since the comparison is strict.
            if (entry != null && entry.expiresAt > 0 && entry.expiresAt < new Date().getTime()) {
                //If entry expiration date is set and it is expired remove the cache entry
                cache.remove(key);
                return null;
            }
            return entry != null ? (T) entry.value : null;
        }
    }

}
