/*
 * Provider that builds a new HotspotManager on every get call, taking each dependency from its
 * provider at that moment. The remote config provider is wrapped with DoubleCheck.lazy, so it is
 * resolved at the first Lazy.get and then reused. The manager's constructor already makes that
 * call unless it starts offline.
 */
package j.a.a.a.o1.hotspot;

import android.content.Context;

import app.dialog.DialogFactory;
import app.dialog.ServiceReachability;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.RemoteConfigRepo;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class HotspotManagerFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<ServiceReachability> serviceRepositoryProvider;
    public final Provider<AppSettings> appStateProvider;
    public final Provider<AppSettings2> appEnvironmentProvider;
    public final Provider<DialogFactory> notificationFactoryProvider;
    public final Provider<RemoteConfigRepo> featureFlagsProvider;

    public HotspotManagerFactory(Provider<Context> contextProvider, Provider<ServiceReachability> serviceRepositoryProvider, Provider<AppSettings> appStateProvider, Provider<AppSettings2> appEnvironmentProvider, Provider<DialogFactory> notificationFactoryProvider, Provider<RemoteConfigRepo> featureFlagsProvider) {
        this.contextProvider = contextProvider;
        this.serviceRepositoryProvider = serviceRepositoryProvider;
        this.appStateProvider = appStateProvider;
        this.appEnvironmentProvider = appEnvironmentProvider;
        this.notificationFactoryProvider = notificationFactoryProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached here: two get calls give two managers, each posting its own first
        // reload.
        return new HotspotManager(this.contextProvider.get(), this.serviceRepositoryProvider.get(), this.appStateProvider.get(), this.appEnvironmentProvider.get(), this.notificationFactoryProvider.get(), DoubleCheck.lazy(this.featureFlagsProvider));
    }
}
