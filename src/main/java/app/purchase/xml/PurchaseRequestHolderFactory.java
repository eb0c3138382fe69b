/*
 * Provider that fetches a PushRequestClient from its injected provider on every get and returns it
 * inside a new PurchaseRequestHolder.
 */
package app.purchase.xml;

import j.a.a.a.config.PushRequestClient;

import javax.inject.Provider;

public final class PurchaseRequestHolderFactory implements Provider {
    public final Provider<PushRequestClient> provider;

    public PurchaseRequestHolderFactory(Provider<PushRequestClient> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new PurchaseRequestHolder(this.provider.get());
    }
}
