/*
 * Provider that builds a new ArticlesViewModel on every get(). It pulls the analytics tracker and
 * the ad view factory from their own providers at that moment, so each view model receives
 * whatever instances those providers return then.
 */
package app.articles.interstitial;

import javax.inject.Provider;

import app.analytics2.CompositeAnalyticsTracker;
import app.feed.ad.factory.AdViewFactory;

public final class ArticleOverlayFactory implements Provider {
    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final Provider<AdViewFactory> viewProvider;

    public ArticleOverlayFactory(Provider<CompositeAnalyticsTracker> provider, Provider<AdViewFactory> provider2) {
        this.analyticsTrackerProvider = provider;
        this.viewProvider = provider2;
    }

    @Override
    public Object get() {
        return new ArticlesViewModel(this.analyticsTrackerProvider.get(), this.viewProvider.get());
    }
}
