/*
 * Provider that creates a new, empty SubscriptionCache on each get call, with one shared factory
 * reachable through SingletonHolder.
 */
package app.purchase.cache;

import javax.inject.Provider;

public final class SubscriptionCacheFactory implements Provider {

    public static final class SingletonHolder {
        public static final SubscriptionCacheFactory INSTANCE = new SubscriptionCacheFactory();
    }

    @Override
    public Object get() {
        return new SubscriptionCache();
    }
}
