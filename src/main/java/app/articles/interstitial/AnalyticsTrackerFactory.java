/*
 * Provider whose get() requires its module to be non-null, throwing NullPointerException
 * otherwise, then returns the CompositeAnalyticsTracker stored in the AppContainer's
 * preferencesStore field. It creates nothing itself and returns whatever the container holds at
 * call time.
 */
package app.articles.interstitial;

import java.util.Objects;

import javax.inject.Provider;

import app.analytics2.CompositeAnalyticsTracker;
import app.di.AppContainer;

public final class AnalyticsTrackerFactory implements Provider {
    public final AnalyticsModule module;

    public AnalyticsTrackerFactory(AnalyticsModule module2) {
        this.module = module2;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        AppContainer serviceLocator = AppContainer.getInstance();
        CompositeAnalyticsTracker analyticsTracker = serviceLocator.preferencesStore;
        return analyticsTracker;
    }
}
