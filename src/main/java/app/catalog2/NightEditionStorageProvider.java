/*
 * Provider that wraps the context from its own provider in a new NightEditionStorage on each get
 * call.
 */
package app.catalog2;

import android.content.Context;
import javax.inject.Provider;

public final class NightEditionStorageProvider implements Provider {
    public final Provider<Context> contextProvider;

    public NightEditionStorageProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new NightEditionStorage(contextProvider.get());
    }
}
