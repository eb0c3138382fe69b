/*
 * Builds a graph of javax.inject providers from a module and a dependencies object taken from a
 * core component, and exposes each provider as a public field. The constructor creates the
 * providers in dependency order, so every factory receives providers that already exist. Scoped
 * bindings are wrapped with DoubleCheck, so their first get() creates the object and later calls
 * return that same object. The graph ends in a cached ViewModelProvider.Factory backed by a map
 * from two view model classes to their providers. Builder checks that the core component is set
 * and hands its module and dependencies to the constructor.
 */
package app.di.component;

import android.content.Context;

import app.dialog.DialogFactory;
import app.di.NetworkMonitorFactory;
import app.dialog.ServiceManagerFactory;
import app.dialog.ServiceReachability;
import app.dialog.ServiceReachabilityFactory;
import app.dialog.ServiceRepository;
import app.dialog.ServiceRepositoryFactory;
import app.analytics2.AnalyticsTracker;
import app.analytics2.AnalyticsTrackerProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.EventTracker;
import app.analytics2.HotzoneSetProvider;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotManagerFactory;
import app.settings2.AppSettings2;
import app.catalog.net.ConnectivityCheckerProvider;
import app.catalog.net.ProviderWrapper;
import app.catalog.net.TrialEligibilityRepository;
import app.registration.modules.ProfileModuleFactory;
import app.registration.modules.SubscriptionRepository;
import app.registration.modules.RegistrationModuleFactory;
import app.registration.modules.UserProfileRepository;
import app.registration.parse.ConfigData;
import app.registration.parse.ConfigDataFactory;
import app.registration.parse.ConfigParser;
import app.registration.parse.ConfigParserFactory;
import app.registration.parse.ProfileData;
import app.registration.parse.ProfileDataFactory;
import app.registration.parse.ProfileParser;
import app.registration.parse.ProfileParserFactory;
import app.purchase.xml.DqRequestConfig;
import app.purchase.xml.PurchaseRequestHelperFactory;
import app.purchase.xml.RegistrationHelperFactory;
import app.purchase.cache.ResponseCacheFactory;
import app.purchase.cache.ResponseCache;
import app.dialog.ProgressDialogFactoryProvider;
import j.a.a.a.config.PushRequestClient;
import app.purchase.cache.SubscriptionCache;
import app.purchase.cache.SubscriptionCacheFactory;
import app.settings2.AppConfigurationFactory;
import app.settings2.AppContextWrapperFactory;
import app.settings2.AppSettings;
import app.settings2.DeviceIdentifier;
import app.settings2.PageNavigator;
import app.settings2.RemoteConfigRepo;
import app.settings2.RemoteConfigRepoFactory;
import app.di.AppComponent2;
import app.di.AppModule;
import app.di.SingletonSetFactory;
import app.di.ApplicationModule;
import app.di.ContextFactory;
import app.di.ContextModule;
import app.di.Dependencies;
import app.di.StoreProvider;
import app.di.ViewModelModule;
import app.nav.Navigator;
import app.purchase.xml.PurchaseRequestHelperHolder;
import j.a.a.a.config.ServerConfig;
import app.net.info.GeneralAppInfo;
import app.subscription.bundle.BillingInfoViewModel;
import app.subscription.bundle.PaymentViewModelFactory;
import app.subscription.bundle.SubscriptionViewModel;
import app.subscription.bundle.PaymentViewModelProviderFactory;

import java.util.Map;
import java.util.Set;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import dagger.internal.MapProviderFactory;

/**
 * Dependents capture provider references while the constructor runs, so reassigning one of these
 * public fields afterwards changes only later readers of that field, not the factories already
 * built from it.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Module taken from the core component; ContextFactory, ApplicationModule, ContextModule,
     * NetworkMonitorFactory and SingletonSetFactory all read from it.
     */
    public final AppModule appModule;
    /**
     * Left uncached, so each get() goes straight to ContextFactory; many factories below take it
     * as their first input.
     */
    public Provider<Context> contextProvider;
    public Provider<GeneralAppInfo> generalAppInfoProvider;
    public Provider<ServerConfig> serverConfigProvider;
    /**
     * Cached PushRequestClient built by NetworkMonitorFactory from context, app info and server
     * config; both PurchaseRequestHelperFactory and RegistrationHelperFactory read it.
     */
    public Provider<PushRequestClient> purchaseRequestHelperHolderProvider;
    public Provider<PurchaseRequestHelperHolder> dqRequestConfigProvider;
    public Provider<SubscriptionCache> subscriptionCacheProvider;
    public Provider<AppSettings> appSettingsProvider;
    /**
     * Comes from the dependencies object, is not cached here, and feeds only PageNavigator.
     */
    public Provider<Navigator> navigatorProvider;
    public Provider<DeviceIdentifier> deviceIdentifierProvider;
    public Provider<AppSettings2> pageNavigatorProvider;
    public Provider<ServiceManagerFactory> serviceManagerFactoryProvider;
    public Provider<ServiceRepository> serviceRepositoryProvider;
    /**
     * Wraps the cached service repository without adding a cache of its own.
     */
    public Provider<TrialEligibilityRepository> providerWrapperProvider;
    public Provider<ConfigData> configDataProvider;
    public Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    public Provider<DqRequestConfig> registrationHelperFactoryProvider;
    public Provider<ResponseCache> responseCacheFactoryProvider;
    public Provider<ConfigParser> configParserProvider;
    public Provider<ProfileParser> profileParserProvider;
    public Provider<ProfileData> profileDataProvider;
    public Provider<UserProfileRepository> userProfileRepositoryProvider;
    public Provider<SubscriptionViewModel> subscriptionViewModelProvider;
    public Provider<AppSettings2> appSettings2Provider;
    public Provider<ServiceReachability> serviceReachabilityProvider;
    public Provider<DialogFactory> networkMonitorProvider;
    public Provider<RemoteConfigRepo> remoteConfigRepoProvider;
    public Provider<HotspotManager> hotspotManagerProvider;
    public Provider<AnalyticsTracker> analyticsTrackerProvider;
    /**
     * The whole tracker collection from SingletonSetFactory; the next field is the SetFactory that
     * merges it into the set given to the composite tracker.
     */
    public Provider<Set<EventTracker>> eventTrackersProvider;
    public Provider<Set<EventTracker>> eventTrackerSetProvider;
    public Provider<CompositeAnalyticsTracker> compositeAnalyticsTrackerProvider;
    public Provider<BillingInfoViewModel> billingInfoViewModelProvider;
    /**
     * Keys are view model classes and values their unscoped providers; this map backs the
     * ViewModelProvider.Factory.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersMap;
    public Provider<ViewModelProvider.Factory> viewModelProvider;

    /**
     * Each factory is given fields or locals assigned on earlier lines, so moving a line above the
     * provider it reads would pass null into that factory.
     */
    public AppComponentImpl(AppModule appModule, Dependencies dependencies, Builder builder) {
        this.appModule = appModule;
        this.contextProvider = new ContextFactory(appModule);
        Provider generalAppInfoFactory = new ApplicationModule(appModule);
        // Scoped bindings are wrapped in a double-check provider unless already wrapped
        this.generalAppInfoProvider = DoubleCheck.provider(generalAppInfoFactory);
        Provider serverConfigFactory = new ContextModule(appModule, this.contextProvider);
        // NetworkMonitorFactory below receives this wrapped local rather than the raw factory, so
        // it shares the ServerConfig held by serverConfigProvider instead of building its own.
        serverConfigFactory = DoubleCheck.provider(serverConfigFactory);
        this.serverConfigProvider = serverConfigFactory;
        Provider holderFactory = new NetworkMonitorFactory(appModule, this.contextProvider, this.generalAppInfoProvider, serverConfigFactory);
        holderFactory = DoubleCheck.provider(holderFactory);
        this.purchaseRequestHelperHolderProvider = holderFactory;
        Provider dqRequestConfigFactory = new PurchaseRequestHelperFactory(holderFactory);
        this.dqRequestConfigProvider = DoubleCheck.provider(dqRequestConfigFactory);
        // The singleton-holder factory has no inputs; DoubleCheck still caches what its first
        // get() returns.
        Provider subscriptionCacheFactory = SubscriptionCacheFactory.SingletonHolder.INSTANCE;
        this.subscriptionCacheProvider = DoubleCheck.provider(subscriptionCacheFactory);
        Provider appSettingsFactory = new AppConfigurationFactory(this.contextProvider);
        this.appSettingsProvider = DoubleCheck.provider(appSettingsFactory);
        // Unscoped, so navigator lookups always go through StoreProvider and the dependencies
        // object.
        this.navigatorProvider = new StoreProvider(dependencies);
        Provider deviceIdentifierFactory = new AppContextWrapperFactory(this.contextProvider);
        deviceIdentifierFactory = DoubleCheck.provider(deviceIdentifierFactory);
        this.deviceIdentifierProvider = deviceIdentifierFactory;
        // PageNavigator combines context, cached settings, the navigator and the cached device
        // identifier; its result is cached as pageNavigatorProvider.
        Provider pageNavigatorFactory = new PageNavigator(this.contextProvider, this.appSettingsProvider, this.navigatorProvider, deviceIdentifierFactory);
        pageNavigatorFactory = DoubleCheck.provider(pageNavigatorFactory);
        this.pageNavigatorProvider = pageNavigatorFactory;
        Provider serviceManagerFactoryFactory = new ServiceManagerFactory(this.contextProvider, pageNavigatorFactory, this.deviceIdentifierProvider, this.appSettingsProvider);
        serviceManagerFactoryFactory = DoubleCheck.provider(serviceManagerFactoryFactory);
        this.serviceManagerFactoryProvider = serviceManagerFactoryFactory;
        // Once wrapped, this provider is what ProviderWrapper, ServiceReachabilityFactory and
        // RemoteConfigRepoFactory receive, so they all get one ServiceRepository from any get().
        Provider serviceRepositoryFactory = ServiceRepositoryFactory.create(this.contextProvider, serviceManagerFactoryFactory, this.deviceIdentifierProvider, this.appSettingsProvider, this.subscriptionCacheProvider);
        serviceRepositoryFactory = DoubleCheck.provider(serviceRepositoryFactory);
        this.serviceRepositoryProvider = serviceRepositoryFactory;
        this.providerWrapperProvider = new ProviderWrapper(serviceRepositoryFactory);
        Provider configDataFactory = ConfigDataFactory.SingletonHolder.INSTANCE;
        configDataFactory = DoubleCheck.provider(configDataFactory);
        this.configDataProvider = configDataFactory;
        // Subscription repository inputs: request config, subscription cache, wrapped service
        // repository, config data and settings; the result is cached.
        Provider registrationModuleFactory = RegistrationModuleFactory.create(this.dqRequestConfigProvider, this.subscriptionCacheProvider, this.providerWrapperProvider, configDataFactory, this.appSettingsProvider);
        this.subscriptionRepositoryProvider = DoubleCheck.provider(registrationModuleFactory);
        Provider registrationHelperFactoryFactory = new RegistrationHelperFactory(this.purchaseRequestHelperHolderProvider, this.generalAppInfoProvider);
        this.registrationHelperFactoryProvider = DoubleCheck.provider(registrationHelperFactoryFactory);
        Provider responseCacheFactoryFactory = ResponseCacheFactory.SingletonHolder.INSTANCE;
        this.responseCacheFactoryProvider = DoubleCheck.provider(responseCacheFactoryFactory);
        Provider configParserFactory = ConfigParserFactory.SingletonHolder.INSTANCE;
        this.configParserProvider = DoubleCheck.provider(configParserFactory);
        Provider profileParserFactory = ProfileParserFactory.SingletonHolder.INSTANCE;
        this.profileParserProvider = DoubleCheck.provider(profileParserFactory);
        Provider profileDataFactory = ProfileDataFactory.SingletonHolder.INSTANCE;
        profileDataFactory = DoubleCheck.provider(profileDataFactory);
        this.profileDataProvider = profileDataFactory;
        // User profile repository inputs: registration helper, response cache, both parsers and
        // profile data, each cached, so the repository reuses single instances of them.
        Provider userProfileRepositoryFactory = ProfileModuleFactory.create(this.registrationHelperFactoryProvider, this.responseCacheFactoryProvider, this.profileParserProvider, this.configParserProvider, profileDataFactory);
        userProfileRepositoryFactory = DoubleCheck.provider(userProfileRepositoryFactory);
        this.userProfileRepositoryProvider = userProfileRepositoryFactory;
        // Left unwrapped, so nothing in this graph caches the SubscriptionViewModel objects it
        // produces.
        this.subscriptionViewModelProvider = new PaymentViewModelProviderFactory(this.contextProvider, userProfileRepositoryFactory);
        Provider appSettings2Factory = new ConnectivityCheckerProvider(this.appSettingsProvider);
        appSettings2Factory = DoubleCheck.provider(appSettings2Factory);
        this.appSettings2Provider = appSettings2Factory;
        Provider serviceReachabilityFactory = new ServiceReachabilityFactory(appSettings2Factory, this.serviceRepositoryProvider);
        this.serviceReachabilityProvider = DoubleCheck.provider(serviceReachabilityFactory);
        Provider networkMonitorFactory = ProgressDialogFactoryProvider.SingletonHolder.INSTANCE;
        this.networkMonitorProvider = DoubleCheck.provider(networkMonitorFactory);
        RemoteConfigRepoFactory remoteConfigRepoFactory = new RemoteConfigRepoFactory(this.contextProvider, this.serviceRepositoryProvider);
        Provider remoteConfigRepo = DoubleCheck.provider(remoteConfigRepoFactory);
        this.remoteConfigRepoProvider = remoteConfigRepo;
        // For example, the first get() builds one HotspotManager from context, reachability,
        // settings, page navigator, dialog factory and remote config; a second get() returns that
        // same object.
        Provider hotspotManagerFactory = new HotspotManagerFactory(this.contextProvider, this.serviceReachabilityProvider, this.appSettingsProvider, this.pageNavigatorProvider, this.networkMonitorProvider, remoteConfigRepo);
        hotspotManagerFactory = DoubleCheck.provider(hotspotManagerFactory);
        this.hotspotManagerProvider = hotspotManagerFactory;
        // Uncached itself, but every tracker it makes reads the single cached HotspotManager.
        AnalyticsTrackerProvider analyticsTrackerFactory = new AnalyticsTrackerProvider(hotspotManagerFactory);
        this.analyticsTrackerProvider = analyticsTrackerFactory;
        this.eventTrackersProvider = new SingletonSetFactory(appModule, analyticsTrackerFactory);
        // No single-element contributions here; the whole set comes from one collection provider.
        // Adding another tracker source means adding it to the builder.
        SetFactory eventTrackerSetFactory = SetFactory.builder(0, 1).addCollectionProvider(this.eventTrackersProvider).build();
        this.eventTrackerSetProvider = eventTrackerSetFactory;
        // Cached, so the composite tracker is built once from the tracker set on its first get()
        // and then shared with BillingInfoViewModel.
        Provider compositeAnalyticsTrackerFactory = new HotzoneSetProvider(eventTrackerSetFactory);
        compositeAnalyticsTrackerFactory = DoubleCheck.provider(compositeAnalyticsTrackerFactory);
        this.compositeAnalyticsTrackerProvider = compositeAnalyticsTrackerFactory;
        this.billingInfoViewModelProvider = new PaymentViewModelFactory(this.userProfileRepositoryProvider, compositeAnalyticsTrackerFactory);
        // The 2 is the expected entry count for the two put calls below; registering another view
        // model means another put here.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(2);
        mapBuilder.put(SubscriptionViewModel.class, this.subscriptionViewModelProvider);
        mapBuilder.put(BillingInfoViewModel.class, this.billingInfoViewModelProvider);
        MapProviderFactory viewModelMapFactory = mapBuilder.build();
        this.viewModelProvidersMap = viewModelMapFactory;
        Provider viewModelModuleFactory = new ViewModelModule(viewModelMapFactory);
        // The factory is cached while the view model providers inside the map are not.
        this.viewModelProvider = DoubleCheck.provider(viewModelModuleFactory);
    }

    /**
     * Entry point for building the graph; coreComponent must be set before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes the core graph, whose network module and navigator carrier this graph shares.
     */
    public static final class Builder {
        /**
         * Stays null until coreComponent() is called; build() checks it.
         */
        private AppComponent2 coreComponent;

        private Builder() {
        }

        /**
         * checkNotNull throws NullPointerException on null, so the field is never set to null;
         * returns this for chaining.
         */
        public Builder coreComponent(AppComponent2 coreComponent) {
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }

        /**
         * Throws IllegalStateException naming AppComponent2 if coreComponent was never set. Each
         * call makes a new graph with fresh DoubleCheck wrappers, so two builds give two separate
         * HotspotManagers.
         */
        public AppComponentImpl build() {
            Preconditions.checkBuilderRequirement(coreComponent, AppComponent2.class);
            return new AppComponentImpl(coreComponent.networkModule, coreComponent.dependencies, this);
        }
    }
}
