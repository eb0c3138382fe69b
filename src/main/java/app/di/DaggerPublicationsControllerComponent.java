/*
 * Collects five inputs through the nested builder and holds them as final fields. Every setter
 * rejects null at once; build then requires the API module, core graph, storage module and ad
 * factory, and fills in a new AnalyticsModule only when the ads module was never set, so a
 * component made through the builder holds five non-null values.
 */
package app.di;

import app.articles.interstitial.AnalyticsModule;
import app.core.scope.ModuleScope;

import dagger.internal.Preconditions;

/**
 * The publications screens' graph: it keeps the modules and the core graph it is built on.
 */
public final class DaggerPublicationsControllerComponent extends PublicationsControllerComponent {
    public final AppModule apiModule;
    public final AppComponent2 coreComponent;
    public final ModuleScope storageModule;
    public final AnalyticsModule adsModule;
    public final FrameworkHolder adFactoryModule;

    /**
     * Stores the inputs as given; a direct caller skips the builder's null checks.
     */
    public DaggerPublicationsControllerComponent(AppModule apiModule, AppComponent2 coreComponent, ModuleScope storageModule,
            AnalyticsModule adsModule, FrameworkHolder adFactoryModule) {
        this.apiModule = apiModule;
        this.coreComponent = coreComponent;
        this.storageModule = storageModule;
        this.adsModule = adsModule;
        this.adFactoryModule = adFactoryModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields start null, so a setter that is never called leaves its input missing until build
     * checks it.
     */
    public static final class Builder {
        private AppModule apiModule;
        private AppComponent2 coreComponent;
        private ModuleScope storageModule;
        private AnalyticsModule adsModule;
        private FrameworkHolder adFactoryModule;

        private Builder() {
        }

        public Builder apiModule(AppModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }

        public Builder coreComponent(AppComponent2 coreComponent) {
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }

        public Builder storageModule(ModuleScope storageModule) {
            this.storageModule = Preconditions.checkNotNull(storageModule);
            return this;
        }

        public Builder adsModule(AnalyticsModule adsModule) {
            this.adsModule = Preconditions.checkNotNull(adsModule);
            return this;
        }

        public Builder adFactoryModule(FrameworkHolder adFactoryModule) {
            this.adFactoryModule = Preconditions.checkNotNull(adFactoryModule);
            return this;
        }

        public DaggerPublicationsControllerComponent build() {
            // Each of the four checks throws, naming the missing class; omitting storageModule
            // fails on the third check even if adsModule was set.
            Preconditions.checkBuilderRequirement(apiModule, AppModule.class);
            Preconditions.checkBuilderRequirement(coreComponent, AppComponent2.class);
            Preconditions.checkBuilderRequirement(storageModule, ModuleScope.class);
            Preconditions.checkBuilderRequirement(adFactoryModule, FrameworkHolder.class);
            // Only the ads module has a default; passing null to its setter still throws there.
            if (adsModule == null) {
                adsModule = new AnalyticsModule();
            }
            return new DaggerPublicationsControllerComponent(apiModule, coreComponent, storageModule, adsModule, adFactoryModule);
        }
    }
}
