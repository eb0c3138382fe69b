package app.dialog;

import app.catalog.net.ConnectivityChecker;

/**
 * Builds a new ServiceReachability on each get, using the checker and repository providers.
 */
public final class ServiceReachabilityFactory implements t1.a.a {
    public final t1.a.a<ConnectivityChecker> serviceCheckerProvider;
    public final t1.a.a<ServiceRepository> settingsProvider;

    public ServiceReachabilityFactory(t1.a.a<ConnectivityChecker> serviceCheckerProvider, t1.a.a<ServiceRepository> settingsProvider) {
        this.serviceCheckerProvider = serviceCheckerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new ServiceReachability(this.serviceCheckerProvider.get(), this.settingsProvider.get());
    }
}
