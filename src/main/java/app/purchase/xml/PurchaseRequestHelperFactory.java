/*
 * Provider that, on each get, asks the injected provider for a PushRequestClient and wraps it in a
 * new PurchaseRequestHelperHolder.
 */
package app.purchase.xml;

import j.a.a.a.config.PushRequestClient;

import javax.inject.Provider;

public final class PurchaseRequestHelperFactory implements Provider {
    public final Provider<PushRequestClient> provider;

    public PurchaseRequestHelperFactory(Provider<PushRequestClient> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new PurchaseRequestHelperHolder(this.provider.get());
    }
}
