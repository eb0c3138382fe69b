/*
 * Built through the nested builder: each setter rejects null, and build checks that the ad factory
 * and core graph were set before constructing the component.
 */
package app.di;

import app.articles.interstitial.AnalyticsModule;

import dagger.internal.Preconditions;

/**
 * The reader screen's graph: it keeps the ad view factory, the ads module and the core graph it
 * is built on.
 */
public final class DaggerNewspaperViewComponent extends NewspaperViewComponent {
    public final FrameworkHolder adFactoryModule;
    public final AnalyticsModule adsModule;
    public final AppComponent2 coreComponent;

    /**
     * Does no checks of its own; builder() is the path that enforces the required inputs.
     */
    public DaggerNewspaperViewComponent(FrameworkHolder adFactoryModule, AnalyticsModule adsModule, AppComponent2 coreComponent) {
        this.adFactoryModule = adFactoryModule;
        this.adsModule = adsModule;
        this.coreComponent = coreComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private FrameworkHolder adFactoryModule;
        private AnalyticsModule adsModule;
        private AppComponent2 coreComponent;

        private Builder() {
        }

        /**
         * A null argument fails at once through checkNotNull rather than later at build.
         */
        public Builder adFactoryModule(FrameworkHolder adFactoryModule) {
            this.adFactoryModule = Preconditions.checkNotNull(adFactoryModule);
            return this;
        }

        public Builder adsModule(AnalyticsModule adsModule) {
            this.adsModule = Preconditions.checkNotNull(adsModule);
            return this;
        }

        public Builder coreComponent(AppComponent2 coreComponent) {
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }

        public DaggerNewspaperViewComponent build() {
            // A missing ad factory or core graph fails here, since no default exists for either.
            Preconditions.checkBuilderRequirement(adFactoryModule, FrameworkHolder.class);
            Preconditions.checkBuilderRequirement(coreComponent, AppComponent2.class);
            // The ads module is the one optional input: left unset, a new AnalyticsModule is made
            // for it.
            if (adsModule == null) {
                adsModule = new AnalyticsModule();
            }
            return new DaggerNewspaperViewComponent(adFactoryModule, adsModule, coreComponent);
        }
    }
}
