package app.catalog.net;

import app.dialog.ExpiringCache;

public final class ObjectCacheHolder {
    /**
     * A process-wide cache shared through this static field. The argument passed to ExpiringCache
     * is 10.
     */
    public static final ExpiringCache<Object> cache = new ExpiringCache<>(10);

    /**
     * Empties the shared cache, so every later read goes to the server again.
     */
    public static final class ResetAction implements Runnable {
        public static final ResetAction instance = new ResetAction();

        @Override
        public void run() {
            cache.cache.evictAll();
        }
    }
}
