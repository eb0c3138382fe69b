package app.di;

import app.nav.Navigator;

public final class StoreProvider implements t1.a.a<Navigator> {
    public final Dependencies dependencies;

    public StoreProvider(Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Navigator get() {
        // Read on every call, so a later reassignment of store is seen by the next get().
        Navigator store = dependencies.store;
        // Checks store for null before handing it out, so an unset navigator is caught here.
        c1.v.c.k.c(store);
        return store;
    }
}
