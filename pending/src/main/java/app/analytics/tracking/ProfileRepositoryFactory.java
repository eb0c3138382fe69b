package app.analytics.tracking;

import android.content.Context;

public final class ProfileRepositoryFactory implements t1.a.a<ProfileRepository> {
    public final t1.a.a<Context> contextProvider;

    public ProfileRepositoryFactory(t1.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ProfileRepository get() {
        // Builds a new repository, and so a new ProfileService with its own memory caches, on
        // every get.
        return new ProfileRepository(contextProvider.get());
    }
}
