/*
 * javax.inject provider that builds a new ConnectivityStatusController on each get. It pulls the
 * reachability service, hotspot manager and settings from their own providers at that moment.
 */
package app.dialog;

import j.a.a.a.o1.hotspot.HotspotManager;
import app.settings2.AppSettings;

public final class StatusControllerFactory implements javax.inject.Provider {
    public final javax.inject.Provider<ServiceReachability> reachabilityProvider;
    public final javax.inject.Provider<HotspotManager> hotzoneControllerProvider;
    public final javax.inject.Provider<AppSettings> appConfigurationProvider;

    public StatusControllerFactory(javax.inject.Provider<ServiceReachability> aVar, javax.inject.Provider<HotspotManager> aVar2, javax.inject.Provider<AppSettings> aVar3) {
        this.reachabilityProvider = aVar;
        this.hotzoneControllerProvider = aVar2;
        this.appConfigurationProvider = aVar3;
    }

    @Override
    public Object get() {
        // Each call creates a fresh controller with its own subscriptions, so any sharing of one
        // instance has to come from the caller.
        return new ConnectivityStatusController(reachabilityProvider.get(), hotzoneControllerProvider.get(), appConfigurationProvider.get());
    }
}
