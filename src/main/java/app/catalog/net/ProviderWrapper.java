/*
 * Provider that builds a new TrialEligibilityRepository on each get, around the ServiceRepository
 * that the wrapped provider returns at that moment.
 */
package app.catalog.net;

import app.dialog.ServiceRepository;
import javax.inject.Provider;

public final class ProviderWrapper implements Provider {
    public final Provider<ServiceRepository> provider;

    public ProviderWrapper(Provider<ServiceRepository> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object t = this.provider.get();
        return new TrialEligibilityRepository((ServiceRepository) t);
    }
}
