/*
 * Provider that hands out a fresh, empty ResponseCache on every get; SingletonHolder keeps one
 * shared factory.
 */
package app.purchase.cache;

import javax.inject.Provider;

public final class ResponseCacheFactory implements Provider {

    public static final class SingletonHolder {
        public static final ResponseCacheFactory INSTANCE = new ResponseCacheFactory();
    }

    @Override
    public Object get() {
        return new ResponseCache();
    }
}
