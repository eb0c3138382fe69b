package app.di.component;

import android.content.Context;

import app.main.core.common.data.NetworkMonitor;
import app.di.NetworkMonitorFactory;
import app.dialog.ServiceManagerFactory;
import app.main.core.common.data.ServiceManagerFactory_Factory;
import app.dialog.ServiceReachability;
import app.dialog.ServiceReachabilityFactory;
import app.dialog.ServiceRepository;
import app.dialog.ServiceRepositoryFactory;
import app.analytics2.AnalyticsTracker;
import app.main.core.common.data.analytics.AnalyticsTrackerProvider_Factory;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.EventTracker;
import app.main.core.common.data.analytics.HotzoneSetProvider_Factory;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotManagerFactory;
import app.settings2.AppSettings2;
import app.catalog.net.ConnectivityCheckerProvider;
import app.catalog.net.ProviderWrapper;
import app.main.core.common.data.registration.ProviderWrapper_Factory;
import app.registration.modules.ProfileModuleFactory;
import app.main.core.common.data.registration.modules.RegistrationModule;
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
import app.main.core.common.data.registration.purchase.RegistrationHelperFactory_Factory;
import app.purchase.cache.ResponseCacheFactory;
import app.main.core.common.data.registration.purchase.cache.ResponseCacheFactory_Factory;
import app.purchase.cache.SubscriptionCache;
import app.purchase.cache.SubscriptionCacheFactory;
import app.settings2.AppConfigurationFactory;
import app.settings2.AppContextWrapperFactory;
import app.settings2.AppSettings;
import app.settings2.DeviceIdentifier;
import app.settings2.PageNavigator;
import app.main.core.common.data.settings.PageNavigator_Factory;
import app.settings2.RemoteConfigRepo;
import app.settings2.RemoteConfigRepoFactory;
import app.di.AppModule;
import app.main.core.common.injection.AppModule_ProvideInterceptorsFactory;
import app.di.ApplicationModule;
import app.di.ContextFactory;
import app.main.core.common.injection.ContextModule_ProvideGlideRequestManagerFactory;
import app.di.Dependencies;
import app.main.core.common.injection.PurchaseRequestHelperHolderFactory;
import app.di.StoreProvider;
import app.di.ViewModelModule;
import app.main.core.common.injection.ViewModelModule_Factory;
import app.nav.Navigator;
import app.purchase.xml.PurchaseRequestHelperHolder;
import j.a.a.a.config.ServerConfig;
import app.net.info.GeneralAppInfo;
import app.subscription.bundle.BillingInfoViewModel;
import app.main.core.common.onboarding.subscription.bundle.BillingInfoViewModelFactory;
import app.subscription.bundle.SubscriptionViewModel;
import app.main.core.common.onboarding.subscription.bundle.SubscriptionViewModelFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import o1.q.x;

/**
 * Builds every provider once in the constructor; each field is read by providers built after it,
 * so the assignment order is the dependency order.
 */
public final class AppComponentImpl implements AppComponent {
    public final AppModule appModule;
    public t1.a.a<Context> contextProvider;
    public t1.a.a<GeneralAppInfo> generalAppInfoProvider;
    public t1.a.a<ServerConfig> serverConfigProvider;
    public t1.a.a<PurchaseRequestHelperHolder> purchaseRequestHelperHolderProvider;
    public t1.a.a<DqRequestConfig> dqRequestConfigProvider;
    public t1.a.a<SubscriptionCache> subscriptionCacheProvider;
    public t1.a.a<AppSettings> appSettingsProvider;
    public t1.a.a<Navigator> navigatorProvider;
    public t1.a.a<DeviceIdentifier> deviceIdentifierProvider;
    public t1.a.a<PageNavigator> pageNavigatorProvider;
    public t1.a.a<ServiceManagerFactory> serviceManagerFactoryProvider;
    public t1.a.a<ServiceRepository> serviceRepositoryProvider;
    public t1.a.a<ProviderWrapper> providerWrapperProvider;
    public t1.a.a<ConfigData> configDataProvider;
    public t1.a.a<RegistrationModule> registrationModuleProvider;
    public t1.a.a<RegistrationHelperFactory> registrationHelperFactoryProvider;
    public t1.a.a<ResponseCacheFactory> responseCacheFactoryProvider;
    public t1.a.a<ConfigParser> configParserProvider;
    public t1.a.a<ProfileParser> profileParserProvider;
    public t1.a.a<ProfileData> profileDataProvider;
    public t1.a.a<UserProfileRepository> userProfileRepositoryProvider;
    public t1.a.a<SubscriptionViewModel> subscriptionViewModelProvider;
    public t1.a.a<AppSettings2> appSettings2Provider;
    public t1.a.a<ServiceReachability> serviceReachabilityProvider;
    public t1.a.a<NetworkMonitor> networkMonitorProvider;
    public t1.a.a<RemoteConfigRepo> remoteConfigRepoProvider;
    public t1.a.a<HotspotManager> hotspotManagerProvider;
    public t1.a.a<AnalyticsTracker> analyticsTrackerProvider;
    public t1.a.a<Set<EventTracker>> eventTrackersProvider;
    public t1.a.a<Set<EventTracker>> eventTrackerSetProvider;
    public t1.a.a<CompositeAnalyticsTracker> compositeAnalyticsTrackerProvider;
    public t1.a.a<BillingInfoViewModel> billingInfoViewModelProvider;
    public t1.a.a<Map<Class<? extends x>, t1.a.a<x>>> viewModelProvidersMap;
    public t1.a.a<ViewModelModule> viewModelModuleProvider;

    public AppComponentImpl(AppModule appModule, Dependencies dependencies, Builder builder) {
        this.appModule = appModule;
        this.contextProvider = new ContextFactory(appModule);
        t1.a.a generalAppInfoFactory = new ApplicationModule(appModule);
        // Read so the wrapper class is loaded before the first provider is wrapped; the local is
        // never used afterwards.
        Object uninitialized = q1.b.b.c;
        // Scoped bindings are wrapped in a double-check provider unless already wrapped
        this.generalAppInfoProvider = !(generalAppInfoFactory instanceof q1.b.b) ? new q1.b.b<>(generalAppInfoFactory) : generalAppInfoFactory;
        t1.a.a serverConfigFactory = new ContextModule_ProvideGlideRequestManagerFactory(appModule, this.contextProvider);
        if (!(serverConfigFactory instanceof q1.b.b)) {
            serverConfigFactory = new q1.b.b<>(serverConfigFactory);
        }
        this.serverConfigProvider = serverConfigFactory;
        // Receives the local serverConfigFactory, which already holds the wrapped provider, so it
        // sees the same cached instance as serverConfigProvider.
        t1.a.a holderFactory = new PurchaseRequestHelperHolderFactory(appModule, this.contextProvider, this.generalAppInfoProvider, serverConfigFactory);
        if (!(holderFactory instanceof q1.b.b)) {
            holderFactory = new q1.b.b<>(holderFactory);
        }
        this.purchaseRequestHelperHolderProvider = holderFactory;
        t1.a.a dqRequestConfigFactory = new PurchaseRequestHelperFactory(holderFactory);
        this.dqRequestConfigProvider = !(dqRequestConfigFactory instanceof q1.b.b) ? new q1.b.b<>(dqRequestConfigFactory) : dqRequestConfigFactory;
        t1.a.a subscriptionCacheFactory = SubscriptionCacheFactory.InstanceHolder.INSTANCE;
        this.subscriptionCacheProvider = !(subscriptionCacheFactory instanceof q1.b.b) ? new q1.b.b<>(subscriptionCacheFactory) : subscriptionCacheFactory;
        t1.a.a appSettingsFactory = new AppConfigurationFactory(this.contextProvider);
        this.appSettingsProvider = !(appSettingsFactory instanceof q1.b.b) ? new q1.b.b<>(appSettingsFactory) : appSettingsFactory;
        // Left unwrapped, so each get() asks the dependencies object again instead of reusing one
        // result.
        this.navigatorProvider = new StoreProvider(dependencies);
        t1.a.a deviceIdentifierFactory = new AppContextWrapperFactory(this.contextProvider);
        if (!(deviceIdentifierFactory instanceof q1.b.b)) {
            deviceIdentifierFactory = new q1.b.b<>(deviceIdentifierFactory);
        }
        this.deviceIdentifierProvider = deviceIdentifierFactory;
        // Needs contextProvider, appSettingsProvider, navigatorProvider and
        // deviceIdentifierProvider, so it must come after all four are assigned.
        t1.a.a pageNavigatorFactory = new PageNavigator_Factory(this.contextProvider, this.appSettingsProvider, this.navigatorProvider, deviceIdentifierFactory);
        if (!(pageNavigatorFactory instanceof q1.b.b)) {
            pageNavigatorFactory = new q1.b.b<>(pageNavigatorFactory);
        }
        this.pageNavigatorProvider = pageNavigatorFactory;
        t1.a.a serviceManagerFactoryFactory = new ServiceManagerFactory_Factory(this.contextProvider, pageNavigatorFactory, this.deviceIdentifierProvider, this.appSettingsProvider);
        if (!(serviceManagerFactoryFactory instanceof q1.b.b)) {
            serviceManagerFactoryFactory = new q1.b.b<>(serviceManagerFactoryFactory);
        }
        this.serviceManagerFactoryProvider = serviceManagerFactoryFactory;
        // Takes the already wrapped service manager factory, so the repository shares the single
        // cached manager.
        t1.a.a serviceRepositoryFactory = ServiceRepositoryFactory.create(this.contextProvider, serviceManagerFactoryFactory, this.deviceIdentifierProvider, this.appSettingsProvider, this.subscriptionCacheProvider);
        if (!(serviceRepositoryFactory instanceof q1.b.b)) {
            serviceRepositoryFactory = new q1.b.b<>(serviceRepositoryFactory);
        }
        this.serviceRepositoryProvider = serviceRepositoryFactory;
        // Left unwrapped, so every get() builds a new wrapper around the shared, cached
        // repository.
        this.providerWrapperProvider = new ProviderWrapper_Factory(serviceRepositoryFactory);
        t1.a.a configDataFactory = ConfigDataFactory.InstanceHolder.INSTANCE;
        if (!(configDataFactory instanceof q1.b.b)) {
            configDataFactory = new q1.b.b<>(configDataFactory);
        }
        this.configDataProvider = configDataFactory;
        // Depends on providerWrapperProvider and configDataProvider; moving it above either would
        // pass a null field.
        t1.a.a registrationModuleFactory = RegistrationModuleFactory.create(this.dqRequestConfigProvider, this.subscriptionCacheProvider, this.providerWrapperProvider, configDataFactory, this.appSettingsProvider);
        this.registrationModuleProvider = !(registrationModuleFactory instanceof q1.b.b) ? new q1.b.b<>(registrationModuleFactory) : registrationModuleFactory;
        t1.a.a registrationHelperFactoryFactory = new RegistrationHelperFactory_Factory(this.purchaseRequestHelperHolderProvider, this.generalAppInfoProvider);
        this.registrationHelperFactoryProvider = !(registrationHelperFactoryFactory instanceof q1.b.b) ? new q1.b.b<>(registrationHelperFactoryFactory) : registrationHelperFactoryFactory;
        t1.a.a responseCacheFactoryFactory = ResponseCacheFactory_Factory.InstanceHolder.INSTANCE;
        this.responseCacheFactoryProvider = !(responseCacheFactoryFactory instanceof q1.b.b) ? new q1.b.b<>(responseCacheFactoryFactory) : responseCacheFactoryFactory;
        t1.a.a configParserFactory = ConfigParserFactory.InstanceHolder.INSTANCE;
        this.configParserProvider = !(configParserFactory instanceof q1.b.b) ? new q1.b.b<>(configParserFactory) : configParserFactory;
        t1.a.a profileParserFactory = ProfileParserFactory.InstanceHolder.INSTANCE;
        this.profileParserProvider = !(profileParserFactory instanceof q1.b.b) ? new q1.b.b<>(profileParserFactory) : profileParserFactory;
        t1.a.a profileDataFactory = ProfileDataFactory.InstanceHolder.INSTANCE;
        if (!(profileDataFactory instanceof q1.b.b)) {
            profileDataFactory = new q1.b.b<>(profileDataFactory);
        }
        this.profileDataProvider = profileDataFactory;
        // The five parser, cache and helper providers it takes are each cached, so every profile
        // repository shares them.
        t1.a.a userProfileRepositoryFactory = ProfileModuleFactory.create(this.registrationHelperFactoryProvider, this.responseCacheFactoryProvider, this.configParserProvider, this.profileParserProvider, profileDataFactory);
        if (!(userProfileRepositoryFactory instanceof q1.b.b)) {
            userProfileRepositoryFactory = new q1.b.b<>(userProfileRepositoryFactory);
        }
        this.userProfileRepositoryProvider = userProfileRepositoryFactory;
        // View model providers stay unwrapped so each request creates a fresh view model.
        this.subscriptionViewModelProvider = new SubscriptionViewModelFactory(this.contextProvider, userProfileRepositoryFactory);
        t1.a.a appSettings2Factory = new ConnectivityCheckerProvider(this.appSettingsProvider);
        if (!(appSettings2Factory instanceof q1.b.b)) {
            appSettings2Factory = new q1.b.b<>(appSettings2Factory);
        }
        this.appSettings2Provider = appSettings2Factory;
        t1.a.a serviceReachabilityFactory = new ServiceReachabilityFactory(appSettings2Factory, this.serviceRepositoryProvider);
        this.serviceReachabilityProvider = !(serviceReachabilityFactory instanceof q1.b.b) ? new q1.b.b<>(serviceReachabilityFactory) : serviceReachabilityFactory;
        t1.a.a networkMonitorFactory = NetworkMonitorFactory.InstanceHolder.INSTANCE;
        this.networkMonitorProvider = !(networkMonitorFactory instanceof q1.b.b) ? new q1.b.b<>(networkMonitorFactory) : networkMonitorFactory;
        // Declared with its concrete type, so the cast to Object is needed before the instanceof
        // check against the wrapper type will compile.
        RemoteConfigRepoFactory remoteConfigRepoFactory = new RemoteConfigRepoFactory(this.contextProvider, this.serviceRepositoryProvider);
        t1.a.a remoteConfigRepo;
        if ((Object) remoteConfigRepoFactory instanceof q1.b.b) {
            remoteConfigRepo = remoteConfigRepoFactory;
        } else {
            remoteConfigRepo = new q1.b.b<>(remoteConfigRepoFactory);
        }
        this.remoteConfigRepoProvider = remoteConfigRepo;
        // Needs six providers, including remoteConfigRepo and networkMonitorProvider assigned just
        // above, so it must stay after them.
        t1.a.a hotspotManagerFactory = new HotspotManagerFactory(this.contextProvider, this.serviceReachabilityProvider, this.appSettingsProvider, this.pageNavigatorProvider, this.networkMonitorProvider, remoteConfigRepo);
        if (!(hotspotManagerFactory instanceof q1.b.b)) {
            hotspotManagerFactory = new q1.b.b<>(hotspotManagerFactory);
        }
        this.hotspotManagerProvider = hotspotManagerFactory;
        // Left unwrapped, so every get() builds a new tracker that reads the cached hotspot
        // manager.
        AnalyticsTrackerProvider_Factory analyticsTrackerFactory = new AnalyticsTrackerProvider_Factory(hotspotManagerFactory);
        this.analyticsTrackerProvider = analyticsTrackerFactory;
        this.eventTrackersProvider = new AppModule_ProvideInterceptorsFactory(appModule, analyticsTrackerFactory);
        // Read so the set factory class is loaded first; the local is never used afterwards.
        int setFactoryState = q1.b.d.c;
        // No single-element contributions here; the whole set comes from one collection provider
        // added below.
        List individualProviders = Collections.emptyList();
        // Sized for exactly the one collection contribution added on the next line.
        ArrayList collectionProviders = new ArrayList<>(1);
        collectionProviders.add(this.eventTrackersProvider);
        // The set provider combines the empty individual list with the collection list; adding
        // another tracker source means adding it to one of these lists.
        q1.b.d eventTrackerSetFactory = new q1.b.d(individualProviders, collectionProviders, null);
        this.eventTrackerSetProvider = eventTrackerSetFactory;
        t1.a.a compositeAnalyticsTrackerFactory = new HotzoneSetProvider_Factory(eventTrackerSetFactory);
        if (!(compositeAnalyticsTrackerFactory instanceof q1.b.b)) {
            compositeAnalyticsTrackerFactory = new q1.b.b<>(compositeAnalyticsTrackerFactory);
        }
        this.compositeAnalyticsTrackerProvider = compositeAnalyticsTrackerFactory;
        this.billingInfoViewModelProvider = new BillingInfoViewModelFactory(this.userProfileRepositoryProvider, compositeAnalyticsTrackerFactory);
        // Capacity 2 matches the two view model entries put below; a new view model needs its own
        // put and a larger capacity.
        q1.b.c.b mapBuilder = q1.b.c.a(2);
        // Fails fast with the message "provider" if the field was not assigned before this point.
        Objects.requireNonNull(this.subscriptionViewModelProvider, "provider");
        mapBuilder.a.put(SubscriptionViewModel.class, this.subscriptionViewModelProvider);
        Objects.requireNonNull(this.billingInfoViewModelProvider, "provider");
        mapBuilder.a.put(BillingInfoViewModel.class, this.billingInfoViewModelProvider);
        q1.b.c viewModelMapFactory = mapBuilder.a();
        this.viewModelProvidersMap = viewModelMapFactory;
        t1.a.a viewModelModuleFactory = new ViewModelModule_Factory(viewModelMapFactory);
        // Receives the finished map, so every view model entry must be put before this line.
        this.viewModelModuleProvider = !(viewModelModuleFactory instanceof q1.b.b) ? new q1.b.b<>(viewModelModuleFactory) : viewModelModuleFactory;
    }

}
