/*
 * Builds a new CompositeAnalyticsTracker on each get() call from the set of EventTracker instances
 * that the injected provider returns at that moment.
 */
package app.analytics2;

import java.util.Set;

import javax.inject.Provider;

public final class HotzoneSetProvider implements Provider<CompositeAnalyticsTracker> {
    public final Provider<Set<EventTracker>> setProvider;

    public HotzoneSetProvider(Provider<Set<EventTracker>> setProvider2) {
        this.setProvider = setProvider2;
    }

    @Override
    public CompositeAnalyticsTracker get() {
        return new CompositeAnalyticsTracker(this.setProvider.get());
    }
}
