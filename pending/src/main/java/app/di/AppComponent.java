package app.di;

import android.content.Context;

import app.analytics2.CompositeAnalyticsTracker;
import app.articles.interstitial.AnalyticsModule;
import app.articles.interstitial.AnalyticsTrackerFactory;
import app.articles.interstitial.ArticleOverlayFactory;
import app.articles.interstitial.ArticlesViewModel;
import app.catalog.net.TrialEligibilityRepository;
import app.core.scope.ModuleScope;
import app.core.scope.ScopedHelperFactory;
import app.dialog.DataStorageHelper;
import app.dialog.ServiceManagerFactory;
import app.dialog.ServiceRepository;
import app.dialog.ServiceRepositoryFactory;
import app.devices.DeviceManagementViewModel;
import app.feed.ad.factory.AdViewFactory;
import app.nav.Navigator;
import j.a.a.a.config.PushRequestClient;
import j.a.a.a.config.ServerConfig;
import app.net.info.GeneralAppInfo;
import app.payment.GeneralInfoDataSourceFactory;
import app.purchase.cache.ResponseCache;
import app.purchase.cache.ResponseCacheFactory;
import app.purchase.cache.SubscriptionCache;
import app.purchase.cache.SubscriptionCacheFactory;
import app.purchase.xml.DqDataSource;
import app.purchase.xml.DqRequestConfig;
import app.purchase.xml.PurchaseRequestHelperFactory;
import app.purchase.xml.PurchaseRequestHelperHolder;
import app.purchase.xml.RegistrationHelperFactory;
import app.registration.modules.IssueRepository;
import app.registration.modules.ProfileModuleFactory;
import app.registration.modules.RegistrationModuleFactory;
import app.registration.modules.SubscriptionRepository;
import app.registration.modules.UserProfileRepository;
import app.registration.parse.AccountSummary;
import app.registration.parse.ConfigData;
import app.registration.parse.ConfigDataFactory;
import app.registration.parse.ConfigParser;
import app.registration.parse.ConfigParserFactory;
import app.registration.parse.ProfileData;
import app.registration.parse.ProfileDataFactory;
import app.registration.parse.ProfileParser;
import app.registration.parse.ProfileParserFactory;
import app.settings2.AppConfigurationFactory;
import app.settings2.AppContextWrapperFactory;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;
import app.settings2.PageNavigator;

import c1.v.c.k;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Wires the app's dependency graph by hand. All providers are built once in the constructor, and
 * each get() call then delegates to them.
 */
public final class AppComponent implements ServiceLocatorBase {
    public t1.a.a<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final AppModule2 appModule;
    public t1.a.a<Context> contextProvider;
    public t1.a.a<ArticlesViewModel> articlesProvider;
    public t1.a.a<DataStorageHelper> dataStorageProvider;
    public final app.payment.AppModule dataSourceModule;
    public t1.a.a<DeviceIdentifier> deviceIdentifierProvider;
    public t1.a.a<DeviceManagementViewModel> deviceManagementProvider;
    public t1.a.a<GeneralAppInfo> generalAppInfoProvider;
    public final FrameworkHolder frameworkHolder;
    public t1.a.a<AdViewFactory> frameworkProvider;
    public final app.di.AppModule networkModule;
    public t1.a.a<AppSettings2> appSettings2Provider;
    public t1.a.a<AppSettings> appSettingsProvider;
    public t1.a.a<ConfigData> configDataProvider;
    public t1.a.a<ConfigParser> configParserProvider;
    public t1.a.a<DqRequestConfig> dqRequestConfigProvider;
    public t1.a.a<Navigator> navigatorProvider;
    public t1.a.a<ProfileData> profileDataProvider;
    public t1.a.a<ProfileParser> profileParserProvider;
    public t1.a.a<PurchaseRequestHelperHolder> purchaseRequestHelperProvider;
    public t1.a.a<PushRequestClient> pushRequestClientProvider;
    public t1.a.a<ResponseCache> responseCacheProvider;
    public t1.a.a<ServerConfig> serverConfigProvider;
    public t1.a.a<ServiceRepository> serviceRepositoryProvider;
    public t1.a.a<SubscriptionCache> subscriptionCacheProvider;
    public t1.a.a<SubscriptionRepository> subscriptionRepositoryProvider;
    public t1.a.a<TrialEligibilityRepository> trialEligibilityProvider;
    public t1.a.a<UserProfileRepository> userProfileProvider;
    public t1.a.a<Map<Class<? extends o1.q.x>, t1.a.a<o1.q.x>>> viewModelProviders;
    public t1.a.a<ViewModelFactoryModule> viewModelFactoryProvider;

    public static final class Builder {
        public Builder() {
        }
    }

    /**
     * Order matters: each provider captures earlier provider fields by value when it is
     * constructed. Building one before its dependencies are assigned would capture null and fail
     * later, on first use.
     */
    public AppComponent(app.di.AppModule appModule, ModuleScope moduleScope, AppModule2 appModule2, FrameworkHolder frameworkHolder, AnalyticsModule analyticsModule, app.payment.AppModule paymentModule, Dependencies dependencies, Builder builder) {
        this.frameworkHolder = frameworkHolder;
        this.appModule = appModule2;
        this.networkModule = appModule;
        this.dataSourceModule = paymentModule;
        this.analyticsTrackerProvider = new AnalyticsTrackerFactory(analyticsModule);
        t1.a.a analyticsTracker = this.analyticsTrackerProvider;
        // The same factory instance serves frameworkProvider and the articles overlay, so both see
        // the holder's one ad view factory.
        AdvertisementFrameworkFactory advertisementFrameworkFactory = new AdvertisementFrameworkFactory(frameworkHolder);
        this.frameworkProvider = advertisementFrameworkFactory;
        this.articlesProvider = new ArticleOverlayFactory(analyticsTracker, advertisementFrameworkFactory);
        this.contextProvider = new ContextFactory(appModule);
        this.deviceManagementProvider = new ClientProvider(appModule2, this.contextProvider);
        // Map keys are view-model classes and values are their providers. A new view model needs
        // its own put here before mapFactoryBuilder.a() builds the map.
        q1.b.c.b mapFactoryBuilder = q1.b.c.a(2);
        t1.a.a<ArticlesViewModel> articles = this.articlesProvider;
        LinkedHashMap linkedHashMap = mapFactoryBuilder.a;
        // A null provider fails here with a "provider" message instead of entering the map.
        Objects.requireNonNull(articles, "provider");
        linkedHashMap.put(ArticlesViewModel.class, articles);
        t1.a.a<DeviceManagementViewModel> deviceManagement = this.deviceManagementProvider;
        LinkedHashMap linkedHashMap2 = mapFactoryBuilder.a;
        Objects.requireNonNull(deviceManagement, "provider");
        linkedHashMap2.put(DeviceManagementViewModel.class, deviceManagement);
        this.viewModelProviders = mapFactoryBuilder.a();
        t1.a.a viewModelFactory = new ViewModelModule(this.viewModelProviders);
        Object uninitialized = q1.b.b.c;
        // This check, repeated below, keeps an already-wrapped provider from being wrapped in
        // q1.b.b a second time.
        this.viewModelFactoryProvider = viewModelFactory instanceof q1.b.b ? viewModelFactory : new q1.b.b(viewModelFactory);
        t1.a.a deviceIdentifier = new AppContextWrapperFactory(this.contextProvider);
        this.deviceIdentifierProvider = deviceIdentifier instanceof q1.b.b ? deviceIdentifier : new q1.b.b(deviceIdentifier);
        t1.a.a generalAppInfo = new ApplicationModule(appModule);
        this.generalAppInfoProvider = generalAppInfo instanceof q1.b.b ? generalAppInfo : new q1.b.b(generalAppInfo);
        t1.a.a serverConfig = new ContextModule(appModule, this.contextProvider);
        this.serverConfigProvider = serverConfig instanceof q1.b.b ? serverConfig : new q1.b.b(serverConfig);
        t1.a.a pushRequestClient = new NetworkMonitorFactory(appModule, this.contextProvider, this.generalAppInfoProvider, this.serverConfigProvider);
        this.pushRequestClientProvider = pushRequestClient instanceof q1.b.b ? pushRequestClient : new q1.b.b(pushRequestClient);
        t1.a.a purchaseRequestHelper = new PurchaseRequestHelperFactory(this.pushRequestClientProvider);
        this.purchaseRequestHelperProvider = purchaseRequestHelper instanceof q1.b.b ? purchaseRequestHelper : new q1.b.b(purchaseRequestHelper);
        // Singleton-holder factories are shared instances but pass through the same wrapping
        // check.
        t1.a.a subscriptionCache = SubscriptionCacheFactory.SingletonHolder.INSTANCE;
        this.subscriptionCacheProvider = subscriptionCache instanceof q1.b.b ? subscriptionCache : new q1.b.b(subscriptionCache);
        t1.a.a appSettings = new AppConfigurationFactory(this.contextProvider);
        this.appSettingsProvider = appSettings instanceof q1.b.b ? appSettings : new q1.b.b(appSettings);
        // Stored without the q1.b.b wrapper, unlike most providers here. PageNavigator below needs
        // it assigned first.
        this.navigatorProvider = new StoreProvider(dependencies);
        // Needs context, settings, navigator and device identifier, so all four are assigned above
        // this line.
        t1.a.a appSettings2 = new PageNavigator(this.contextProvider, this.appSettingsProvider, this.navigatorProvider, this.deviceIdentifierProvider);
        this.appSettings2Provider = appSettings2 instanceof q1.b.b ? appSettings2 : new q1.b.b(appSettings2);
        t1.a.a dataStorage = new ServiceManagerFactory(this.contextProvider, this.appSettings2Provider, this.deviceIdentifierProvider, this.appSettingsProvider);
        this.dataStorageProvider = dataStorage instanceof q1.b.b ? dataStorage : new q1.b.b(dataStorage);
        // Chain order: AppSettings2 feeds data storage, and data storage feeds the service
        // repository. Swapping any two of them breaks the capture.
        t1.a.a serviceRepository = ServiceRepositoryFactory.create(this.contextProvider, this.dataStorageProvider, this.deviceIdentifierProvider, this.appSettingsProvider, this.subscriptionCacheProvider);
        this.serviceRepositoryProvider = serviceRepository instanceof q1.b.b ? serviceRepository : new q1.b.b(serviceRepository);
        // Routed through moduleScope and stored without the q1.b.b wrapper. The registration
        // repository below depends on it.
        this.trialEligibilityProvider = new ScopedHelperFactory(moduleScope, this.serviceRepositoryProvider);
        t1.a.a configData = ConfigDataFactory.SingletonHolder.INSTANCE;
        this.configDataProvider = configData instanceof q1.b.b ? configData : new q1.b.b(configData);
        // Needs the purchase helper, subscription cache, trial eligibility, config data and
        // settings, all of which are assigned above.
        t1.a.a subscriptionRepository = RegistrationModuleFactory.create(this.purchaseRequestHelperProvider, this.subscriptionCacheProvider, this.trialEligibilityProvider, this.configDataProvider, this.appSettingsProvider);
        this.subscriptionRepositoryProvider = subscriptionRepository instanceof q1.b.b ? subscriptionRepository : new q1.b.b(subscriptionRepository);
        t1.a.a dqRequestConfig = new RegistrationHelperFactory(this.pushRequestClientProvider, this.generalAppInfoProvider);
        this.dqRequestConfigProvider = dqRequestConfig instanceof q1.b.b ? dqRequestConfig : new q1.b.b(dqRequestConfig);
        t1.a.a responseCache = ResponseCacheFactory.SingletonHolder.INSTANCE;
        this.responseCacheProvider = responseCache instanceof q1.b.b ? responseCache : new q1.b.b(responseCache);
        t1.a.a profileParser = ProfileParserFactory.SingletonHolder.INSTANCE;
        this.profileParserProvider = profileParser instanceof q1.b.b ? profileParser : new q1.b.b(profileParser);
        t1.a.a configParser = ConfigParserFactory.SingletonHolder.INSTANCE;
        this.configParserProvider = configParser instanceof q1.b.b ? configParser : new q1.b.b(configParser);
        t1.a.a profileData = ProfileDataFactory.SingletonHolder.INSTANCE;
        this.profileDataProvider = profileData instanceof q1.b.b ? profileData : new q1.b.b(profileData);
        // Built last from the request config, the response cache and three singleton parser and
        // data providers.
        t1.a.a userProfile = ProfileModuleFactory.create(this.dqRequestConfigProvider, this.responseCacheProvider, this.profileParserProvider, this.configParserProvider, this.profileDataProvider);
        this.userProfileProvider = userProfile instanceof q1.b.b ? userProfile : new q1.b.b(userProfile);
    }

    /**
     * Builds a new IssueRepository on every call. Its data source takes the network module's
     * context plus the shared device identifier and push client.
     */
    public final IssueRepository createReaderComponent() {
        app.payment.AppModule appModule = this.dataSourceModule;
        DqDataSource provideDataSource = GeneralInfoDataSourceFactory.provideDataSource(appModule, ContextFactory.provideContext(this.networkModule), this.deviceIdentifierProvider.get(), this.pushRequestClientProvider.get());
        // Throws NullPointerException when the component was built without a payment module.
        Objects.requireNonNull(this.dataSourceModule);
        AccountSummary accountSummary = new AccountSummary();
        Objects.requireNonNull(appModule);
        k.e(provideDataSource, "dqDataSource");
        k.e(accountSummary, "mapper");
        return new IssueRepository(provideDataSource, accountSummary);
    }
}
