/*
 * Provides a new ProfileRepository on every get call, built from the context the injected provider
 * supplies; no instance is reused.
 */
package app.analytics.tracking;

import android.content.Context;
import javax.inject.Provider;

public final class ProfileRepositoryFactory implements Provider<ProfileRepository> {
    public final Provider<Context> contextProvider;

    public ProfileRepositoryFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ProfileRepository get() {
        return new ProfileRepository(contextProvider.get());
    }
}
