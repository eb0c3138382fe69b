/*
 * Supplies the Navigator held in a Dependencies object. It reads the field on every get() and
 * throws NullPointerException when the field is null, so nothing is cached.
 */
package app.di;

import app.nav.Navigator;
import java.util.Objects;
import javax.inject.Provider;

public final class StoreProvider implements Provider<Navigator> {
    public final Dependencies dependencies;

    public StoreProvider(Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Navigator get() {
        Navigator store = dependencies.store;
        Objects.requireNonNull(store);
        return store;
    }
}
