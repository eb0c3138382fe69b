/*
 * Builds the application's dependency graph by hand-wiring provider objects, and each factory
 * receives the providers of what it needs. The constructor assigns the provider fields in
 * dependency order. It wraps shared ones in DoubleCheck so they are made once on first get(), and
 * ends by putting four view model providers into a class-keyed map behind one view model factory
 * provider. Instances come from the nested Builder, which checks the required modules before
 * calling the constructor.
 */
package app.startup;

import android.content.Context;

import app.articles.interstitial.AnalyticsModule;
import app.articles.interstitial.AnalyticsTrackerFactory;
import app.articles.interstitial.ArticlesViewModel;
import app.articles.interstitial.ArticleOverlayFactory;
import app.feed.ad.factory.AdViewFactory;
import app.billing.BillingController;
import app.devices.DeviceManagementViewModel;
import app.devices.PresenterProvider;
import app.di.AdvertisementFrameworkFactory;
import app.di.FrameworkHolder;
import app.di.AppModule;
import app.di.ApplicationModule;
import app.di.ContextFactory;
import app.di.ContextModule;
import app.di.Dependencies;
import app.di.NetworkMonitorFactory;
import app.di.StoreProvider;
import app.di.ViewModelFactoryModule;
import app.di.ViewModelModule;
import app.dialog.DataStorageHelper;
import app.dialog.ServiceManagerFactory;
import app.dialog.ServiceRepository;
import app.dialog.ServiceRepositoryFactory;
import app.analytics2.CompositeAnalyticsTracker;
import app.catalog.net.TrialEligibilityRepository;
import app.registration.parse.AccountSummary;
import app.registration.parse.ConfigData;
import app.registration.parse.ConfigDataFactory;
import app.registration.parse.ConfigParser;
import app.registration.parse.ConfigParserFactory;
import app.registration.parse.ProfileData;
import app.registration.parse.ProfileDataFactory;
import app.registration.parse.ProfileParser;
import app.registration.parse.ProfileParserFactory;
import app.registration.modules.IssueRepository;
import app.registration.modules.ProfileModuleFactory;
import app.registration.modules.RegistrationModuleFactory;
import app.registration.modules.SubscriptionRepository;
import app.registration.modules.UserProfileRepository;
import app.core.scope.ModuleScope;
import app.core.scope.ScopedHelperFactory;
import app.purchase.xml.DqDataSource;
import app.purchase.xml.DqRequestConfig;
import app.purchase.xml.PurchaseRequestHelperFactory;
import app.purchase.xml.PurchaseRequestHelperHolder;
import app.purchase.xml.PurchaseRequestHolder;
import app.purchase.xml.PurchaseRequestHolderFactory;
import app.purchase.xml.RegistrationHelperFactory;
import app.purchase.cache.ResponseCache;
import app.purchase.cache.ResponseCacheFactory;
import app.purchase.cache.SubscriptionCache;
import app.purchase.cache.SubscriptionCacheFactory;
import app.settings2.AppConfigurationFactory;
import app.settings2.AppContextWrapperFactory;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;
import app.settings2.PageNavigator;
import app.main.tasks.StartupViewModel;
import app.feature.ViewModelFactory_Factory;
import app.nav.Navigator;
import j.a.a.a.config.PushRequestClient;
import j.a.a.a.config.ServerConfig;
import app.net.info.GeneralAppInfo;
import app.payment.BillingClientFactory;
import app.payment.GeneralInfoDataSourceFactory;
import app.payment.IssueMapperFactory;
import app.payment.IssueRepositoryFactory;
import app.payment.PaymentViewModel;
import app.payment.ViewModelFactory;

import app.di.AppComponent2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.MapProviderFactory;

import java.util.Map;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModel;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept from the FrameworkHolder argument; the same holder also feeds the advertisement factory
   * below.
   */
  public final FrameworkHolder appContext;

  /**
   * The provider fields are public and, apart from appContext, not final. Their names do not
   * always match the held type, so trace dependencies by the generic type.
   */
  public Provider<CompositeAnalyticsTracker> collectionsRepository;

  public Provider<AdViewFactory> collectionsCache;

  public Provider<ArticlesViewModel> collectionsProvider;

  public Provider<Context> contextProvider;

  public Provider<DeviceManagementViewModel> jsonProvider;

  public Provider<DeviceIdentifier> deviceIdentifierProvider;

  public Provider<GeneralAppInfo> generalAppInfoProvider;

  public Provider<ServerConfig> serverConfigProvider;

  public Provider<PushRequestClient> pushRequestClientProvider;

  public Provider<DqDataSource> networkClient;

  public Provider<AccountSummary> collectionMapper;

  public Provider<IssueRepository> issueRepositoryProvider;

  public Provider<PurchaseRequestHelperHolder> purchaseRequestHelperHolderProvider;

  public Provider<SubscriptionCache> subscriptionCacheProvider;

  public Provider<AppSettings> appSettingsProvider;

  public Provider<Navigator> navigatorProvider;

  public Provider<AppSettings2> appSettings2Provider;

  public Provider<DataStorageHelper> dataStorageHelperProvider;

  public Provider<ServiceRepository> serviceRepositoryProvider;

  public Provider<TrialEligibilityRepository> trialEligibilityRepositoryProvider;

  public Provider<ConfigData> configDataProvider;

  public Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public Provider<DqRequestConfig> dqRequestConfigProvider;

  public Provider<ResponseCache> responseCacheProvider;

  public Provider<ProfileParser> profileParserProvider;

  public Provider<ConfigParser> configParserProvider;

  public Provider<ProfileData> profileDataProvider;

  public Provider<UserProfileRepository> userProfileRepositoryProvider;

  public Provider<BillingController> billingControllerProvider;

  public Provider<PurchaseRequestHolder> purchaseRequestHolderProvider;

  public Provider<PaymentViewModel> paymentViewModelProvider;

  /**
   * Maps each ViewModel class to the provider that builds it. It is filled near the end of the
   * constructor and, in this class, read only by the view model factory provider.
   */
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactories;

  public Provider<ViewModelFactoryModule> viewModelFactoryProvider;

  /**
   * Parameters come in this order: storage scope, analytics module, framework holder, app module,
   * payment module, then the core component's dependencies. Statements run top to bottom because
   * each factory is handed provider fields assigned earlier, and moving an assignment below its
   * first use would pass null into that factory.
   */
  public DaggerAppComponent(ModuleScope moduleScopeParam, AnalyticsModule analyticsModuleParam,
      FrameworkHolder appContextModuleParam, AppModule appModuleParam,
      app.payment.AppModule appModuleParam2, Dependencies dependenciesParam) {
    this.appContext = appContextModuleParam;

    // Both are plain factories, not cached by DoubleCheck, and are the two inputs of the
    // ArticlesViewModel provider assigned next.
    this.collectionsRepository = new AnalyticsTrackerFactory(analyticsModuleParam);
    this.collectionsCache = new AdvertisementFrameworkFactory(appContextModuleParam);

    this.collectionsProvider = new ArticleOverlayFactory(collectionsRepository, collectionsCache);

    this.contextProvider = new ContextFactory(appModuleParam);

    this.jsonProvider = new PresenterProvider(contextProvider);

    // DoubleCheck makes this one instance per component. The first get() calls the factory, later
    // calls return the same DeviceIdentifier, and concurrent first calls are locked so only one
    // result is kept.
    this.deviceIdentifierProvider =
        DoubleCheck.provider(new AppContextWrapperFactory(contextProvider));

    this.generalAppInfoProvider =
            DoubleCheck.provider(new ApplicationModule(appModuleParam));

    this.serverConfigProvider =
        DoubleCheck.provider(new ContextModule(appModuleParam, contextProvider));

    // Depends on three providers assigned above. The data source, both purchase request holders
    // and the registration helper below all receive this shared client.
    this.pushRequestClientProvider =
        DoubleCheck.provider(
            new NetworkMonitorFactory(
                appModuleParam, contextProvider, generalAppInfoProvider, serverConfigProvider));

    // From here the payment module supplies the data source, issue mapper, issue repository and,
    // later, the billing controller. The component caches none of these four.
    this.networkClient = new GeneralInfoDataSourceFactory(appModuleParam2, contextProvider, deviceIdentifierProvider, pushRequestClientProvider);

    this.collectionMapper = new IssueMapperFactory(appModuleParam2);

    this.issueRepositoryProvider = new IssueRepositoryFactory(appModuleParam2,networkClient,collectionMapper);

    this.purchaseRequestHelperHolderProvider =
        DoubleCheck.provider(
            new PurchaseRequestHelperFactory(pushRequestClientProvider));

    // The factory is a shared constant, but wrapping it in DoubleCheck still gives each component
    // its own cached SubscriptionCache.
    this.subscriptionCacheProvider = DoubleCheck.provider(SubscriptionCacheFactory.SingletonHolder.INSTANCE);
    this.appSettingsProvider = DoubleCheck.provider(new AppConfigurationFactory(contextProvider));
    // Comes from the core component's dependencies object passed in by the builder. It is not
    // cached here and is one input of the settings provider below.
    this.navigatorProvider = new StoreProvider(dependenciesParam);

        this.appSettings2Provider =
                DoubleCheck.provider(
                    new PageNavigator(
                        contextProvider, appSettingsProvider, navigatorProvider,deviceIdentifierProvider));

    // The service repository needs the storage helper, and both need the settings providers above.
    // These lines must keep this order.
    this.dataStorageHelperProvider = DoubleCheck.provider(new ServiceManagerFactory(contextProvider,appSettings2Provider,deviceIdentifierProvider,appSettingsProvider));
    this.serviceRepositoryProvider = DoubleCheck.provider(ServiceRepositoryFactory.create(contextProvider,dataStorageHelperProvider,deviceIdentifierProvider,appSettingsProvider,subscriptionCacheProvider));

    // Scoped by the ModuleScope given to the builder as storageModule. The component does not
    // cache the result, so any caching rests with that factory.
    this.trialEligibilityRepositoryProvider =
        new ScopedHelperFactory(
            moduleScopeParam, serviceRepositoryProvider);

    this.configDataProvider = DoubleCheck.provider(ConfigDataFactory.SingletonHolder.INSTANCE);

    // Combines five providers, and all of them must already be assigned. The repository is created
    // once per component.
    this.subscriptionRepositoryProvider =
        DoubleCheck.provider(
            RegistrationModuleFactory.create(
                purchaseRequestHelperHolderProvider,
                subscriptionCacheProvider,
                trialEligibilityRepositoryProvider,
                configDataProvider,
                appSettingsProvider));

    this.dqRequestConfigProvider =
        DoubleCheck.provider(new RegistrationHelperFactory(pushRequestClientProvider,generalAppInfoProvider));

    this.responseCacheProvider = DoubleCheck.provider(ResponseCacheFactory.SingletonHolder.INSTANCE);
    this.profileParserProvider = DoubleCheck.provider(ProfileParserFactory.SingletonHolder.INSTANCE);
    this.configParserProvider = DoubleCheck.provider(ConfigParserFactory.SingletonHolder.INSTANCE);
    this.profileDataProvider = DoubleCheck.provider(ProfileDataFactory.SingletonHolder.INSTANCE);

    // Built from the registration helper config plus the four providers based on shared factory
    // constants just above, and cached once per component.
    this.userProfileRepositoryProvider =
        DoubleCheck.provider(
            ProfileModuleFactory.create(
                    dqRequestConfigProvider,responseCacheProvider,profileParserProvider,
                    configParserProvider,profileDataProvider));

    this.billingControllerProvider = new BillingClientFactory(appModuleParam2,contextProvider);

    this.purchaseRequestHolderProvider =
        DoubleCheck.provider(new PurchaseRequestHolderFactory(pushRequestClientProvider));

    // Not wrapped, so the component keeps no single instance. Of its seven inputs, the context,
    // issue repository and billing controller are uncached, and the other four are per-component
    // singletons.
    this.paymentViewModelProvider = new ViewModelFactory(contextProvider,issueRepositoryProvider,subscriptionRepositoryProvider,
        userProfileRepositoryProvider,billingControllerProvider,appSettingsProvider,purchaseRequestHolderProvider);

    // Sized for four entries, matching the four puts. The raw Provider casts let typed providers
    // go into a map whose values are Provider<ViewModel>, and a class missing from the map has no
    // provider here.
    this.viewModelFactories =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(4)
            .put(ArticlesViewModel.class, (Provider) collectionsProvider)
            .put(DeviceManagementViewModel.class, (Provider) jsonProvider)
            .put(StartupViewModel.class, (Provider) ViewModelFactory_Factory.InstanceHolder.INSTANCE)
            .put(PaymentViewModel.class, (Provider) paymentViewModelProvider)
            .build();

    // Assigned last because it needs the complete map. DoubleCheck keeps one view model factory
    // per component.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(new ViewModelModule(viewModelFactories));
  }

  /**
   * Entry point for creating the component; the builder supplies the default modules and the
   * presence checks.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules, then builds the graph. The core component supplies the navigator
   * carrier that the main graph shares; the ads module and the payment module have no state, so
   * the builder makes them when none is given.
   */
  public static final class Builder {
    private AppModule apiModule;

    private AppComponent2 coreComponent;

    private ModuleScope storageModule;

    private AnalyticsModule adsModule;

    private FrameworkHolder adFactoryModule;

    private Builder() {
    }

    /**
     * Each setter rejects null at once with NullPointerException from checkNotNull, so the failure
     * does not wait until build().
     */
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

    /**
     * A missing apiModule, coreComponent, storageModule or adFactoryModule makes
     * checkBuilderRequirement throw IllegalStateException. adsModule alone may be omitted.
     */
    public DaggerAppComponent build() {
      Preconditions.checkBuilderRequirement(apiModule, AppModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent2.class);
      Preconditions.checkBuilderRequirement(storageModule, ModuleScope.class);
      Preconditions.checkBuilderRequirement(adFactoryModule, FrameworkHolder.class);
      if (adsModule == null) {
        adsModule = new AnalyticsModule();
      }
      // The payment AppModule cannot be supplied, so every build makes a fresh one. Only the core
      // component's dependencies field is used.
      return new DaggerAppComponent(storageModule, adsModule, adFactoryModule, apiModule,
          new app.payment.AppModule(), coreComponent.dependencies);
    }
  }
}
