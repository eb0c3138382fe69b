package app.di;

import android.content.Context;

import app.dialog.ServiceRepository;
import app.interests.ServiceStateManager;

public final class ResourceStoreProvider implements t1.a.a {
    public final t1.a.a<Context> contextProvider;
    public final AppModule module;
    public final t1.a.a<ServiceRepository> storeProvider;

    public ResourceStoreProvider(AppModule appModule, t1.a.a<Context> contextProvider, t1.a.a<ServiceRepository> storeProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    @Override // t1.a.a
    public Object get() {
        AppModule appModule = this.module;
        Context context = this.contextProvider.get();
        ServiceRepository serviceRepository = this.storeProvider.get();
        if (appModule != null) {
            return new ServiceStateManager(context, serviceRepository);
        }
        throw null;
    }
}
