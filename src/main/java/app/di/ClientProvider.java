/*
 * Provider that builds a new DeviceManagementViewModel on each get(), using the context from the
 * injected context provider.
 */
package app.di;

import android.content.Context;

import app.devices.DeviceManagementViewModel;

import java.util.Objects;
import javax.inject.Provider;

public final class ClientProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final DeviceManagementModule module;

    public ClientProvider(DeviceManagementModule appModule, Provider<Context> contextProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
    }

    @Override // Provider
    public Object get() {
        DeviceManagementModule appModule = this.module;
        // The context is fetched before the module check, so the context provider runs even when
        // get() ends in throw null.
        Context context = this.contextProvider.get();
        if (appModule != null) {
            // A null context fails here with the message "context", before the view model is
            // constructed.
            Objects.requireNonNull(context, "context");
            return new DeviceManagementViewModel(context);
        }
        throw null;
    }
}
