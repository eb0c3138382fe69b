/*
 * Provider that constructs a new RemoteConfigRepo on every get call. Because the constructor
 * starts reading the cached file and may start a fetch from a service, each call starts that work
 * again.
 */
package app.settings2;

import android.content.Context;

import app.dialog.ServiceRepository;

import javax.inject.Provider;

public final class RemoteConfigRepoFactory implements Provider<RemoteConfigRepo> {

    public final Provider<Context> contextProvider;
    public final Provider<ServiceRepository> serviceManagerProvider;

    public RemoteConfigRepoFactory(Provider<Context> contextProvider2,
        Provider<ServiceRepository> serviceManagerProvider2) {
        contextProvider = contextProvider2;
        serviceManagerProvider = serviceManagerProvider2;
    }

    @Override
    public RemoteConfigRepo get() {
        RemoteConfigRepo remoteConfigRepo = new RemoteConfigRepo(contextProvider.get(),
            serviceManagerProvider.get());
        return remoteConfigRepo;
    }
}
