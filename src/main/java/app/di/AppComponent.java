/*
 * Builds the app's dependency graph once, in the constructor, as a set of Provider fields. Each
 * factory receives the provider fields it depends on at the moment it is created. Most results are
 * wrapped with DoubleCheck.provider so each object is built on first get() and reused after that.
 * View-model providers are gathered into a class-keyed map that backs a ViewModelFactoryModule.
 * createReaderComponent reads some of these memoized providers and builds a new IssueRepository on
 * each call.
 */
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


import java.util.Map;
import java.util.Objects;
import androidx.lifecycle.ViewModel;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

public final class AppComponent implements ServiceLocatorBase {
    public Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final DeviceManagementModule appModule;
    public Provider<Context> contextProvider;
    public Provider<ArticlesViewModel> articlesProvider;
    public Provider<DataStorageHelper> dataStorageProvider;
    /**
     * Kept for createReaderComponent, which passes it, with networkModule, to
     * GeneralInfoDataSourceFactory.
     */
    public final app.payment.AppModule dataSourceModule;
    public Provider<DeviceIdentifier> deviceIdentifierProvider;
    public Provider<DeviceManagementViewModel> deviceManagementProvider;
    public Provider<GeneralAppInfo> generalAppInfoProvider;
    public final FrameworkHolder frameworkHolder;
    public Provider<AdViewFactory> frameworkProvider;
    public final app.di.AppModule networkModule;
    public Provider<AppSettings2> appSettings2Provider;
    public Provider<AppSettings> appSettingsProvider;
    public Provider<ConfigData> configDataProvider;
    public Provider<ConfigParser> configParserProvider;
    public Provider<DqRequestConfig> dqRequestConfigProvider;
    public Provider<Navigator> navigatorProvider;
    public Provider<ProfileData> profileDataProvider;
    public Provider<ProfileParser> profileParserProvider;
    public Provider<PurchaseRequestHelperHolder> purchaseRequestHelperProvider;
    public Provider<PushRequestClient> pushRequestClientProvider;
    public Provider<ResponseCache> responseCacheProvider;
    public Provider<ServerConfig> serverConfigProvider;
    public Provider<ServiceRepository> serviceRepositoryProvider;
    public Provider<SubscriptionCache> subscriptionCacheProvider;
    public Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    public Provider<TrialEligibilityRepository> trialEligibilityProvider;
    public Provider<UserProfileRepository> userProfileProvider;
    /**
     * Built once in the constructor from two entries, ArticlesViewModel and
     * DeviceManagementViewModel; neither entry is wrapped in DoubleCheck.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;
    public Provider<ViewModelFactoryModule> viewModelFactoryProvider;

    public static final class Builder {
        public Builder() {
        }
    }

    /**
     * Order matters: a factory stores the provider it is handed, and provider fields start as
     * null. Assigning a field after a line that passes it on would give that factory a null
     * provider. The parameter named appModule (app.di.AppModule) is stored as networkModule, while
     * appModule2 (DeviceManagementModule) is stored as appModule.
     */
    public AppComponent(app.di.AppModule appModule, ModuleScope moduleScope, DeviceManagementModule appModule2, FrameworkHolder frameworkHolder, AnalyticsModule analyticsModule, app.payment.AppModule paymentModule, Dependencies dependencies, Builder builder) {
        this.frameworkHolder = frameworkHolder;
        this.appModule = appModule2;
        this.networkModule = appModule;
        this.dataSourceModule = paymentModule;
        // Left unwrapped, so whether the tracker is reused depends only on
        // AnalyticsTrackerFactory.
        this.analyticsTrackerProvider = new AnalyticsTrackerFactory(analyticsModule);
        Provider analyticsTracker = this.analyticsTrackerProvider;
        // One AdvertisementFrameworkFactory instance serves both as frameworkProvider and as the
        // ad dependency of the articles provider.
        AdvertisementFrameworkFactory advertisementFrameworkFactory = new AdvertisementFrameworkFactory(frameworkHolder);
        this.frameworkProvider = advertisementFrameworkFactory;
        this.articlesProvider = new ArticleOverlayFactory(analyticsTracker, advertisementFrameworkFactory);
        // Many later providers take this context provider, so it must be assigned before any of
        // them.
        this.contextProvider = new ContextFactory(appModule);
        // Not memoized: ClientProvider builds a new DeviceManagementViewModel on every get().
        this.deviceManagementProvider = new ClientProvider(appModule2, this.contextProvider);
        // Map keys are view-model classes and values are their providers. A new view model needs
        // its own put here before mapFactoryBuilder.build() builds the map.
        MapProviderFactory.Builder mapFactoryBuilder = MapProviderFactory.builder(2);
        Provider<ArticlesViewModel> articles = this.articlesProvider;
        mapFactoryBuilder.put(ArticlesViewModel.class, articles);
        Provider<DeviceManagementViewModel> deviceManagement = this.deviceManagementProvider;
        mapFactoryBuilder.put(DeviceManagementViewModel.class, deviceManagement);
        // build() returns a provider of the map; the view-model providers inside it stay
        // unwrapped.
        this.viewModelProviders = mapFactoryBuilder.build();
        // ViewModelModule.get() reads the map provider and builds a ViewModelFactoryModule from
        // it; the DoubleCheck wrapper below makes that happen once.
        Provider viewModelFactory = new ViewModelModule(this.viewModelProviders);
        // This check, repeated below, keeps an already-wrapped provider from being wrapped in
        // DoubleCheck a second time.
        this.viewModelFactoryProvider = DoubleCheck.provider(viewModelFactory);
        Provider deviceIdentifier = new AppContextWrapperFactory(this.contextProvider);
        this.deviceIdentifierProvider = DoubleCheck.provider(deviceIdentifier);
        // ApplicationModule reads device data from AppContainer's shared instance rather than from
        // this graph.
        Provider generalAppInfo = new ApplicationModule(appModule);
        this.generalAppInfoProvider = DoubleCheck.provider(generalAppInfo);
        // ContextModule also keeps a static ServerConfig.instance, so the same ServerConfig comes
        // back even outside this DoubleCheck.
        Provider serverConfig = new ContextModule(appModule, this.contextProvider);
        this.serverConfigProvider = DoubleCheck.provider(serverConfig);
        // Needs generalAppInfoProvider and serverConfigProvider, so both are assigned on the lines
        // above.
        Provider pushRequestClient = new NetworkMonitorFactory(appModule, this.contextProvider, this.generalAppInfoProvider, this.serverConfigProvider);
        this.pushRequestClientProvider = DoubleCheck.provider(pushRequestClient);
        // Receives the memoized push client, so the purchase helper shares the one
        // PushRequestClient.
        Provider purchaseRequestHelper = new PurchaseRequestHelperFactory(this.pushRequestClientProvider);
        this.purchaseRequestHelperProvider = DoubleCheck.provider(purchaseRequestHelper);
        // The SingletonHolder factory is a shared object; the DoubleCheck wrapper memoizes the
        // SubscriptionCache it produces.
        Provider subscriptionCache = SubscriptionCacheFactory.SingletonHolder.INSTANCE;
        this.subscriptionCacheProvider = DoubleCheck.provider(subscriptionCache);
        Provider appSettings = new AppConfigurationFactory(this.contextProvider);
        this.appSettingsProvider = DoubleCheck.provider(appSettings);
        // Stored without the DoubleCheck wrapper, unlike most providers here. PageNavigator below needs
        // it assigned first.
        this.navigatorProvider = new StoreProvider(dependencies);
        // The PageNavigator factory's result is stored as appSettings2Provider. All four of its
        // inputs, including the unwrapped navigatorProvider, must already be set.
        Provider appSettings2 = new PageNavigator(this.contextProvider, this.appSettingsProvider, this.navigatorProvider, this.deviceIdentifierProvider);
        this.appSettings2Provider = DoubleCheck.provider(appSettings2);
        // ServiceManagerFactory produces the DataStorageHelper from context, both settings
        // providers and the device identifier.
        Provider dataStorage = new ServiceManagerFactory(this.contextProvider, this.appSettings2Provider, this.deviceIdentifierProvider, this.appSettingsProvider);
        this.dataStorageProvider = DoubleCheck.provider(dataStorage);
        // Takes the memoized subscription cache, so the repository and the subscription repository
        // below share one SubscriptionCache.
        Provider serviceRepository = ServiceRepositoryFactory.create(this.contextProvider, this.dataStorageProvider, this.deviceIdentifierProvider, this.appSettingsProvider, this.subscriptionCacheProvider);
        this.serviceRepositoryProvider = DoubleCheck.provider(serviceRepository);
        // Routed through moduleScope and stored without the DoubleCheck wrapper. The registration
        // repository below depends on it.
        this.trialEligibilityProvider = new ScopedHelperFactory(moduleScope, this.serviceRepositoryProvider);
        Provider configData = ConfigDataFactory.SingletonHolder.INSTANCE;
        this.configDataProvider = DoubleCheck.provider(configData);
        // Receives the unwrapped trialEligibilityProvider; memoizing the whole
        // SubscriptionRepository still builds it only once.
        Provider subscriptionRepository = RegistrationModuleFactory.create(this.purchaseRequestHelperProvider, this.subscriptionCacheProvider, this.trialEligibilityProvider, this.configDataProvider, this.appSettingsProvider);
        this.subscriptionRepositoryProvider = DoubleCheck.provider(subscriptionRepository);
        // RegistrationHelperFactory produces the DqRequestConfig that the user-profile repository
        // needs.
        Provider dqRequestConfig = new RegistrationHelperFactory(this.pushRequestClientProvider, this.generalAppInfoProvider);
        this.dqRequestConfigProvider = DoubleCheck.provider(dqRequestConfig);
        Provider responseCache = ResponseCacheFactory.SingletonHolder.INSTANCE;
        this.responseCacheProvider = DoubleCheck.provider(responseCache);
        // This parser and the config parser, profile data and response cache providers are all
        // inputs to the user-profile provider below.
        Provider profileParser = ProfileParserFactory.SingletonHolder.INSTANCE;
        this.profileParserProvider = DoubleCheck.provider(profileParser);
        Provider configParser = ConfigParserFactory.SingletonHolder.INSTANCE;
        this.configParserProvider = DoubleCheck.provider(configParser);
        Provider profileData = ProfileDataFactory.SingletonHolder.INSTANCE;
        this.profileDataProvider = DoubleCheck.provider(profileData);
        // Last in the chain, since it takes five providers that are assigned above.
        Provider userProfile = ProfileModuleFactory.create(this.dqRequestConfigProvider, this.responseCacheProvider, this.profileParserProvider, this.configParserProvider, this.profileDataProvider);
        this.userProfileProvider = DoubleCheck.provider(userProfile);
    }

    /**
     * Builds a new IssueRepository on every call. The context comes from the static
     * ContextFactory.provideContext on networkModule, not from contextProvider. The device
     * identifier and push client come from the memoized providers.
     */
    public final IssueRepository createReaderComponent() {
        app.payment.AppModule appModule = this.dataSourceModule;
        DqDataSource provideDataSource = GeneralInfoDataSourceFactory.provideDataSource(appModule, ContextFactory.provideContext(this.networkModule), this.deviceIdentifierProvider.get(), this.pushRequestClientProvider.get());
        Objects.requireNonNull(this.dataSourceModule);
        // A new AccountSummary is made per call and passed to IssueRepository as its mapper.
        AccountSummary accountSummary = new AccountSummary();
        Objects.requireNonNull(appModule);
        // Throws NullPointerException with the message "dqDataSource" if the data source factory
        // returned null.
        Objects.requireNonNull(provideDataSource, "dqDataSource");
        Objects.requireNonNull(accountSummary, "mapper");
        return new IssueRepository(provideDataSource, accountSummary);
    }
}
