/*
 * Supplies a new AnalyticsTracker on every get() call, taking a HotspotManager from the injected
 * provider at that moment, so each tracker wraps whatever that provider returns for that call.
 */
package app.analytics2;

import j.a.a.a.o1.hotspot.HotspotManager;

import javax.inject.Provider;

public final class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    public final Provider<HotspotManager> hotzoneControllerProvider;

    public AnalyticsTrackerProvider(Provider<HotspotManager> hotzoneControllerProvider) {
        this.hotzoneControllerProvider = hotzoneControllerProvider;
    }

    @Override
    public AnalyticsTracker get() {
        return new AnalyticsTracker(this.hotzoneControllerProvider.get());
    }
}
