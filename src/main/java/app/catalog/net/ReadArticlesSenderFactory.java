/*
 * A javax.inject Provider of ReadArticlesSender objects that asks its own provider for the
 * reachability dependency on every get call.
 */
package app.catalog.net;

import javax.inject.Provider;

import app.dialog.ServiceReachability;

public final class ReadArticlesSenderFactory implements Provider {
    public final Provider<ServiceReachability> serviceReachabilityProvider;

    public ReadArticlesSenderFactory(Provider<ServiceReachability> provider) {
        this.serviceReachabilityProvider = provider;
    }

    /**
     * Each call builds a new sender around a freshly provided reachability instance.
     */
    @Override
    public Object get() {
        // Whether this instance is shared is decided by the wrapped provider; the factory keeps no
        // copy of it.
        ServiceReachability serviceReachability = this.serviceReachabilityProvider.get();
        return new ReadArticlesSender(serviceReachability);
    }
}
