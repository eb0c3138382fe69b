package app.dialog;

import j.a.a.a.o1.hotspot.HotspotManager;
import app.settings2.AppSettings;

/**
 * Provider that makes a new controller on every get call, each with its own subscriptions.
 */
public final class StatusControllerFactory implements t1.a.a {
    public final t1.a.a<ServiceReachability> reachabilityProvider;
    public final t1.a.a<HotspotManager> hotzoneControllerProvider;
    public final t1.a.a<AppSettings> appConfigurationProvider;

    public StatusControllerFactory(t1.a.a<ServiceReachability> aVar, t1.a.a<HotspotManager> aVar2, t1.a.a<AppSettings> aVar3) {
        this.reachabilityProvider = aVar;
        this.hotzoneControllerProvider = aVar2;
        this.appConfigurationProvider = aVar3;
    }

    @Override
    public Object get() {
        return new ConnectivityStatusController(reachabilityProvider.get(), hotzoneControllerProvider.get(), appConfigurationProvider.get());
    }
}
