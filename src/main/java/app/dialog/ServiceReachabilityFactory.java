/*
 * Provider that builds a new ServiceReachability on each get, taking the checker and the
 * repository from their own providers at that moment. Each call therefore also starts that
 * instance's bus subscriptions and its first reachability run.
 */
package app.dialog;

import app.catalog.net.ConnectivityChecker;

public final class ServiceReachabilityFactory implements javax.inject.Provider {
    public final javax.inject.Provider<ConnectivityChecker> serviceCheckerProvider;
    public final javax.inject.Provider<ServiceRepository> settingsProvider;

    public ServiceReachabilityFactory(javax.inject.Provider<ConnectivityChecker> serviceCheckerProvider, javax.inject.Provider<ServiceRepository> settingsProvider) {
        this.serviceCheckerProvider = serviceCheckerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new ServiceReachability(this.serviceCheckerProvider.get(), this.settingsProvider.get());
    }
}
