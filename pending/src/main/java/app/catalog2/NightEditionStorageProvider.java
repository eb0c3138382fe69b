package app.catalog2;

import android.content.Context;

/**
 * Builds a new storage object from the supplied context on every get().
 */
public final class NightEditionStorageProvider implements t1.a.a {
    public final t1.a.a<Context> contextProvider;

    public NightEditionStorageProvider(t1.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new NightEditionStorage(contextProvider.get());
    }
}
