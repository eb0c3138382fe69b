/*
 * Builds a new TrialEligibilityRepository on each get call from a ServiceRepository taken from the
 * injected provider, while requiring the held module scope to be non-null.
 */
package app.core.scope;

import app.catalog.net.TrialEligibilityRepository;
import app.dialog.ServiceRepository;

import java.util.Objects;

import javax.inject.Provider;

public final class ScopedHelperFactory implements Provider {
    public final ModuleScope scope;
    public final Provider<ServiceRepository> httpClientProvider;

    public ScopedHelperFactory(ModuleScope moduleScope, Provider<ServiceRepository> httpClientProvider) {
        this.scope = moduleScope;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public Object get() {
        ModuleScope moduleScope = this.scope;
        ServiceRepository serviceRepository = this.httpClientProvider.get();
        // Runs after the provider call, so a null scope throws NullPointerException only after a
        // ServiceRepository has already been obtained.
        Objects.requireNonNull(moduleScope);
        return new TrialEligibilityRepository(serviceRepository);
    }
}
