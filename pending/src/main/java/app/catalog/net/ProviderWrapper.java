package app.catalog.net;

import app.dialog.ServiceRepository;

/**
 * A provider that makes a new TrialEligibilityRepository on every get(), wrapping the repository
 * that the inner provider returns.
 */
public final class ProviderWrapper implements t1.a.a {
    public final t1.a.a<ServiceRepository> provider;

    public ProviderWrapper(t1.a.a<ServiceRepository> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object t = this.provider.get();
        return new TrialEligibilityRepository((ServiceRepository) t);
    }
}
