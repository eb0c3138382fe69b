package app.di;

import android.content.Context;

import app.devices.DeviceManagementViewModel;

import c1.v.c.k;

public final class ClientProvider implements t1.a.a {
    public final t1.a.a<Context> contextProvider;
    public final AppModule2 module;

    public ClientProvider(AppModule2 appModule, t1.a.a<Context> contextProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
    }

    @Override // t1.a.a
    public Object get() {
        AppModule2 appModule = this.module;
        Context context = this.contextProvider.get();
        if (appModule != null) {
            k.e(context, "context");
            return new DeviceManagementViewModel(context);
        }
        throw null;
    }
}
