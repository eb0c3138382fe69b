/*
 * Wires a fixed graph of javax.inject providers inside one constructor. Each factory receives the
 * module objects and the earlier provider fields it needs, so fields are assigned in dependency
 * order from top to bottom. Most providers are wrapped in DoubleCheck, which creates the object on
 * the first get() and returns that same object afterwards. A few are left unwrapped and forward
 * every get() to the factory: appContext, configStore, fileStore, eventDispatcher, eventHandlers,
 * eventHandlerSet, taskRunner, contentSyncer, logger and fileResolver. The appContext,
 * preferences, keyStore and httpClient providers feed many later factories, so their cached
 * objects are shared across large parts of the graph.
 */
package app.di;

import android.content.Context;

import app.comments.tasks.ArticleThreadRepository;
import app.comments.tasks.ArticleThreadRepositoryProvider;
import app.comments.tasks.CollectionsRepository;
import app.comments.tasks.CollectionsRepositoryProvider;
import app.comments.tasks.CommentFactory;
import app.comments.tasks.EmptyComment;
import app.comments.tasks.EmptyState;
import app.comments.tasks.EmptyStateProvider;
import app.comments.tasks.PostPublisher;
import app.comments.tasks.PostPublisherProvider;
import app.feed.card.PageSelector;
import app.dialog.ConnectivityStatusController;
import app.dialog.DataStorageHelper;
import app.dialog.DialogFactory;
import app.dialog.ProgressDialogFactoryProvider;
import app.dialog.ServiceManagerFactory;
import app.dialog.ServiceReachability;
import app.dialog.ServiceReachabilityFactory;
import app.dialog.ServiceRepository;
import app.dialog.ServiceRepositoryFactory;
import app.dialog.StatusControllerFactory;
import app.issue.download.MyLibraryCatalog;
import app.issue.download.ParserProvider;
import app.catalog.net.ConnectivityChecker;
import app.catalog.net.ConnectivityCheckerProvider;
import app.catalog.net.ReadArticlesSenderFactory;
import app.catalog.net.ReadArticlesSender;
import app.catalog.net.TrialEligibilityRepository;
import app.purchase.xml.DqRequestConfig;
import app.purchase.xml.PurchaseRequestHelperFactory;
import app.purchase.xml.PurchaseRequestHelperHolder;
import app.purchase.xml.RegistrationHelperFactory;
import app.purchase.cache.ResponseCache;
import app.purchase.cache.ResponseCacheFactory;
import app.purchase.cache.SubscriptionCache;
import app.purchase.cache.SubscriptionCacheFactory;
import app.core.scope.ModuleScope;
import app.core.scope.ScopedHelperFactory;
import app.registration.parse.ConfigData;
import app.registration.parse.ConfigDataFactory;
import app.registration.parse.ConfigParser;
import app.registration.parse.ConfigParserFactory;
import app.registration.parse.ProfileData;
import app.registration.parse.ProfileDataFactory;
import app.registration.parse.ProfileParser;
import app.registration.parse.ProfileParserFactory;
import app.registration.modules.ProfileModuleFactory;
import app.registration.modules.RegistrationModuleFactory;
import app.registration.modules.SubscriptionRepository;
import app.registration.modules.UserProfileRepository;
import app.interests.ConfigStore;
import app.interests.ConfigStoreFactory;
import app.interests.ServiceStateManager;
import app.resources.download.ResourceDownloadManager;
import app.resources.download.ResourceDownloadManagerFactory;
import app.analytics2.AnalyticsTracker;
import app.analytics2.AnalyticsTrackerProvider;
import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.EventTracker;
import app.analytics2.HotzoneSetProvider;
import app.analytics.tracking.ProfileRepository;
import app.analytics.tracking.ProfileRepositoryFactory;
import app.readingmap.ReadingMapDispatcher;
import app.readingmap.ReadingMapDispatcherProvider;
import app.auth.device.DeviceAuthorizationManager;
import app.auth.device.DeviceAuthorizationManagerProvider;
import app.account.devices.favorites.SyncRequest;
import app.catalog2.NightEditionRepository;
import app.catalog2.NightEditionRepositoryProvider;
import app.catalog2.NightEditionStorage;
import app.catalog2.NightEditionStorageProvider;
import app.catalog.newspapers.db.CatalogFactory;
import app.catalog.newspapers.db.CategoryLinkTable;
import app.catalog.newspapers.db.CategoryLinkTableFactory;
import app.catalog.newspapers.db.CountryLinkTable;
import app.catalog.newspapers.db.CountryLinkTableFactory;
import app.catalog.newspapers.db.GroupTableFactory;
import app.catalog.newspapers.db.NewspaperGroupTable;
import app.catalog.newspapers.db.NewspaperQuery;
import app.settings2.AppConfigurationFactory;
import app.settings2.AppContextWrapperFactory;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.PageNavigator;
import app.settings2.ConfigBundle;
import app.settings2.ConfigBundleFactory;
import app.settings2.DeviceIdentifier;
import app.settings2.RemoteConfigRepo;
import app.settings2.RemoteConfigRepoFactory;
import j.a.a.a.crashreport.CrashlyticsReporter;
import j.a.a.a.crashreport.CrashlyticsReporterProvider;
import j.a.a.a.crashreport.ErrorReporter;
import app.search.SearchIndex;
import app.auth.AuthManager;
import app.auth.AuthManagerProvider;
import app.offline.OfflineActionStore;
import app.offline.OfflineActionStoreFactory;
import app.net.info.GeneralAppInfo;
import j.a.a.a.config.PushRequestClient;
import j.a.a.a.config.ServerConfig;
import app.deeplink.DeepLinkMapperFactory;
import app.deeplink.DeepLinkRouter;
import j.a.a.a.o1.hotspot.HotspotManager;
import j.a.a.a.o1.hotspot.HotspotManagerFactory;
import app.nav.Navigator;
import app.interests.UserInterestCache;
import app.core.issue.IssueCache;
import app.core.issue.IssueManager;
import app.core.settings.ReaderSettings;

import java.util.Set;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.SetFactory;

/**
 * Callers reach objects by calling get() on the public provider fields. Those fields are not
 * final, but any provider built earlier keeps the reference it was given. Reassigning a field
 * after construction therefore changes only what later readers of that field see.
 */
public final class AppComponent2 implements AppGraph {
    /**
     * Only stored here; the constructor passes no value from it to any factory.
     */
    public final FrameworkHolder configModule;
    /**
     * Serves as the module argument for several factories, for the context, presenter, event set,
     * error reporting, app info and resource store.
     */
    public final AppModule networkModule;
    public final Dependencies dependencies;
    public final ModuleScope fileModule;

    /**
     * Declared first but assigned late in the constructor, just before batchSender, which is built
     * from it.
     */
    public Provider<CrashlyticsReporter> batchBuilder;

    public Provider<ErrorReporter> batchSender;

    public Provider<CollectionsRepository> settingsStore;

    public Provider<EmptyComment> clockSource;

    public Provider<PageSelector> accountRepository;

    /**
     * Never wrapped, so each get() goes straight to ContextFactory. Many factories receive this
     * provider and call it as they need.
     */
    public Provider<Context> appContext;

    /**
     * Both this field and accountRepository produce PageSelector, but they come from different
     * factories over the same dataModule.
     */
    public Provider<PageSelector> sessionRepository;

    public Provider<DataStorageHelper> databaseHelper;

    public Provider<SubscriptionCache> uploadQueue;

    public Provider<DeviceIdentifier> keyStore;

    public Provider<AppSettings> preferences;

    /**
     * Unwrapped, so every get() rereads Dependencies.store rather than returning a cached value.
     */
    public Provider<Navigator> configStore;

    public Provider<AppSettings2> cacheStore;

    public Provider<ServiceRepository> httpClient;

    public Provider<ArticleThreadRepository> sessionState;

    public Provider<EmptyState> authGateway;

    public Provider<PostPublisher> tokenStore;

    public Provider<MyLibraryCatalog> mediaPicker;

    public Provider<ResourceDownloadManager> pageLoader;

    public Provider<DialogFactory> clockGate;

    public Provider<CountryLinkTable> profileCache;

    public Provider<CategoryLinkTable> avatarCache;

    /**
     * Unwrapped; only the night-edition repository built on it is cached.
     */
    public Provider<NightEditionStorage> fileStore;

    public Provider<NightEditionRepository> uploadStore;

    public Provider<NewspaperQuery> thumbnailCache;

    public Provider<NewspaperGroupTable> imageLoader;

    public Provider<SearchIndex> networkMonitor;

    public Provider<ConnectivityChecker> uploadRequester;

    public Provider<ServiceReachability> syncScheduler;

    public Provider<RemoteConfigRepo> retryPolicy;

    public Provider<HotspotManager> notificationSink;

    public Provider<AnalyticsTracker> eventDispatcher;

    /**
     * Collection provider whose set is copied into eventHandlerSet; it is not cached itself.
     */
    public Provider<Set<EventTracker>> eventHandlers;

    /**
     * Built by SetFactory with no caching, so each get() builds a new set from eventHandlers.
     */
    public Provider<Set<EventTracker>> eventHandlerSet;

    public Provider<CompositeAnalyticsTracker> eventRouter;

    public Provider<ProfileRepository> syncCallbacks;

    /**
     * Unwrapped sender factory; eventQueue reads it directly through a captured local.
     */
    public Provider<ReadArticlesSenderFactory> taskRunner;

    public Provider<ReadingMapDispatcher> eventQueue;

    public Provider<ConnectivityStatusController> syncStarter;

    public Provider<AuthManager> authManagerProvider;

    public Provider<OfflineActionStore> offlineStore;

    /**
     * Unwrapped; the device authorization factory receives this same object.
     */
    public Provider<SyncRequest> contentSyncer;

    public Provider<DeviceAuthorizationManager> contentProvider;

    public Provider<GeneralAppInfo> diskCache;

    public Provider<ServerConfig> memoryCache;

    public Provider<PushRequestClient> tileCache;

    public Provider<DqRequestConfig> uploadWorker;

    public Provider<ResponseCache> uploadStrategy;

    public Provider<ProfileParser> downloadQueue;

    public Provider<ConfigParser> downloadWorker;

    public Provider<ProfileData> downloadStrategy;

    public Provider<UserProfileRepository> mediaProcessor;

    public Provider<ServiceStateManager> locationTracker;

    public Provider<ConfigStore> locationSource;

    public Provider<ConfigBundle> cookieStore;

    public Provider<DeepLinkRouter> logger;

    public Provider<PurchaseRequestHelperHolder> retryScheduler;

    public Provider<TrialEligibilityRepository> fileResolver;

    public Provider<ConfigData> imageDecoder;

    public Provider<SubscriptionRepository> mediaEncoder;

    public Provider<UserInterestCache> userInterestCacheProvider;

    public Provider<IssueManager> issueManagerProvider;

    public Provider<IssueCache> issueCacheProvider;

    public Provider<ReaderSettings> readerSettingsProvider;

    /**
     * dataModule is used only by the two screen-metrics factories and is never stored. Statement
     * order matters here. A factory gets the value a field holds at that moment, so moving a line
     * above the assignment it reads would pass null into that factory.
     */
    public AppComponent2(AppModule networkModule, ModuleScope fileModule, Dependencies dependencies,
            FrameworkHolder configModule, ScreenMetrics dataModule, AppComponent2Builder builder) {
        this.configModule = configModule;
        this.networkModule = networkModule;
        this.dependencies = dependencies;
        this.fileModule = fileModule;
        // Kept in a local so it can go straight to ScreenMetricsFactory. Later factories read
        // this.appContext, which holds the same object.
        ContextFactory contextFactory = new ContextFactory(networkModule);
        this.appContext = contextFactory;
        Provider sessionRepository = new ScreenMetricsFactory(dataModule, contextFactory);
        // Wrapping in DoubleCheck makes the provider return one shared instance; the instanceof test
        // avoids wrapping a provider that is already wrapped, which would add a second caching
        // layer for no gain.
        this.sessionRepository = DoubleCheck.provider(sessionRepository);
        // Holder-based factories take no dependencies, so they can be wired at any point. The
        // DoubleCheck wrapper gives this component a single cached product.
        Provider settingsStore = CollectionsRepositoryProvider.InstanceHolder.instance;
        this.settingsStore = DoubleCheck.provider(settingsStore);
        Provider clockSource = CommentFactory.Holder.INSTANCE;
        this.clockSource = DoubleCheck.provider(clockSource);
        Provider accountRepository = new ScreenMetricsProvider(dataModule,
                this.appContext);
        this.accountRepository = DoubleCheck.provider(accountRepository);
        Provider preferences = new AppConfigurationFactory(this.appContext);
        this.preferences = DoubleCheck.provider(preferences);
        // Not wrapped on purpose. A store set on Dependencies after construction is still seen. A
        // null store makes every get() throw NullPointerException instead of caching a failure.
        this.configStore =new StoreProvider(dependencies);

        // keyStore is placed here because cacheStore, the next provider, needs it along with
        // appContext, preferences and configStore.
        Provider keyStore = new AppContextWrapperFactory(this.appContext);
        this.keyStore = DoubleCheck.provider(keyStore);
        Provider cacheStore = new PageNavigator(this.appContext, this.preferences,
                this.configStore, this.keyStore);
        this.cacheStore = DoubleCheck.provider(cacheStore);
        // databaseHelper needs cacheStore, so it must come after it. httpClient in turn needs
        // databaseHelper.
        Provider databaseHelper = new ServiceManagerFactory(this.appContext, this.cacheStore, this.keyStore, this.preferences);
        this.databaseHelper = DoubleCheck.provider(databaseHelper);
        Provider uploadQueue = SubscriptionCacheFactory.SingletonHolder.INSTANCE;
        this.uploadQueue = DoubleCheck.provider(uploadQueue);
        // httpClient depends on databaseHelper, keyStore, preferences and uploadQueue. About a
        // dozen later factories take it, so it must stay ahead of them.
        Provider httpClient = ServiceRepositoryFactory.create(this.appContext,
                this.databaseHelper, this.keyStore, this.preferences, this.uploadQueue);
        this.httpClient = DoubleCheck.provider(httpClient);
        Provider sessionState = new ArticleThreadRepositoryProvider(this.httpClient);
        this.sessionState = DoubleCheck.provider(sessionState);
        Provider authGateway = EmptyStateProvider.InstanceHolder.instance;
        this.authGateway = DoubleCheck.provider(authGateway);
        Provider tokenStore = PostPublisherProvider.InstanceHolder.instance;
        this.tokenStore = DoubleCheck.provider(tokenStore);
        Provider mediaPicker = new ParserProvider(this.httpClient);
        this.mediaPicker = DoubleCheck.provider(mediaPicker);
        Provider pageLoader = new ResourceDownloadManagerFactory(this.appContext, this.keyStore, this.httpClient);
        this.pageLoader = DoubleCheck.provider(pageLoader);
        Provider clockGate = ProgressDialogFactoryProvider.SingletonHolder.INSTANCE;
        this.clockGate = DoubleCheck.provider(clockGate);
        Provider profileCache = CountryLinkTableFactory.CountryLinkFactoryHolder.instance;
        this.profileCache = DoubleCheck.provider(profileCache);
        Provider avatarCache = CategoryLinkTableFactory.CategoryLinkFactoryHolder.instance;
        this.avatarCache = DoubleCheck.provider(avatarCache);
        // Kept as a typed local so the same unwrapped object can be passed to
        // NightEditionRepositoryProvider. That repository is cached, while storage access through
        // fileStore is not.
        NightEditionStorageProvider storageProvider = new NightEditionStorageProvider(this.appContext);
        this.fileStore = storageProvider;
        Provider uploadStore = new NightEditionRepositoryProvider(storageProvider);
        this.uploadStore = DoubleCheck.provider(uploadStore);
        // The catalog factory needs httpClient, the cached night-edition repository and
        // preferences, so it follows all three.
        Provider thumbnailCache = new CatalogFactory(this.httpClient, this.uploadStore,
                this.preferences);
        this.thumbnailCache = DoubleCheck.provider(thumbnailCache);
        Provider imageLoader = GroupTableFactory.GroupFactoryHolder.instance;
        this.imageLoader = DoubleCheck.provider(imageLoader);
        // The presenter factory takes networkModule together with databaseHelper.
        Provider networkMonitor = new PresenterProvider(networkModule, this.databaseHelper);
        this.networkMonitor = DoubleCheck.provider(networkMonitor);
        Provider uploadRequester = new ConnectivityCheckerProvider(this.preferences);
        this.uploadRequester = DoubleCheck.provider(uploadRequester);
        // syncScheduler combines the connectivity checker with httpClient. notificationSink,
        // taskRunner and syncStarter all read it, so it comes before them.
        Provider syncScheduler = new ServiceReachabilityFactory(this.uploadRequester, this.httpClient);
        this.syncScheduler = DoubleCheck.provider(syncScheduler);
        Provider retryPolicy = new RemoteConfigRepoFactory(this.appContext, this.httpClient);
        this.retryPolicy = DoubleCheck.provider(retryPolicy);
        // Needs six providers, including clockGate and retryPolicy, which is why both are wired
        // earlier.
        Provider notificationSink = new HotspotManagerFactory(this.appContext,
                this.syncScheduler, this.preferences, this.cacheStore, this.clockGate,
                this.retryPolicy);
        this.notificationSink = DoubleCheck.provider(notificationSink);
        // Left unwrapped and kept as a typed local. The same object is handed to
        // SingletonSetFactory, whose set then flows into eventHandlerSet.
        AnalyticsTrackerProvider eventDispatcher = new AnalyticsTrackerProvider(this.notificationSink);
        this.eventDispatcher = eventDispatcher;
        this.eventHandlers = new SingletonSetFactory(networkModule, eventDispatcher);
        // The set is built with no single-element providers and one collection provider, so the
        // resulting Set<EventTracker> is exactly what eventHandlers returns. Adding a tracker
        // means adding a provider to the builder.
        // Capacity 1 matches the single collection provider; the set factory is not wrapped,
        // so each get() rebuilds the set.
        SetFactory eventHandlerSet = SetFactory.builder(0, 1).addCollectionProvider(this.eventHandlers).build();
        this.eventHandlerSet = eventHandlerSet;
        // The router is cached, so callers keep the router from its first get() even though
        // eventHandlerSet would build a new set on each call.
        Provider eventRouter = new HotzoneSetProvider(eventHandlerSet);
        this.eventRouter = DoubleCheck.provider(eventRouter);
        Provider batchBuilder = CrashlyticsReporterProvider.InstanceHolder.INSTANCE;
        this.batchBuilder = DoubleCheck.provider(batchBuilder);
        // batchSender takes networkModule and the cached crash reporter. This is why batchBuilder
        // must be assigned first.
        Provider batchSender = new ProvidedValueFactory(networkModule, this.batchBuilder);
        this.batchSender = DoubleCheck.provider(batchSender);
        Provider syncCallbacks = new ProfileRepositoryFactory(this.appContext);
        this.syncCallbacks = DoubleCheck.provider(syncCallbacks);
        // Stored unwrapped as taskRunner. The anonymous provider below captures this local, which
        // is effectively final.
        ReadArticlesSenderFactory readArticlesSender = new ReadArticlesSenderFactory(this.syncScheduler);
        this.taskRunner = readArticlesSender;
        // The cast assumes readArticlesSender.get() returns a ReadArticlesSender. If the cast
        // fails or the factory throws, the exception leaves get() and DoubleCheck caches nothing,
        // so a later get() tries again.
        Provider eventQueue = new Provider<ReadingMapDispatcher>() {
            @Override
            public ReadingMapDispatcher get() {
                // The sender (and the reachability it needs) is made on first use, not while the
                // graph is being built.
                return new ReadingMapDispatcherProvider((ReadArticlesSender) readArticlesSender.get()).get();
            }
        };
        this.eventQueue = DoubleCheck.provider(eventQueue);
        // syncStarter needs syncScheduler, notificationSink and preferences, all cached above.
        Provider syncStarter = new StatusControllerFactory(this.syncScheduler, this.notificationSink,
                this.preferences);
        this.syncStarter = DoubleCheck.provider(syncStarter);
        Provider authManagerProvider = AuthManagerProvider.InstanceHolder.INSTANCE;
        this.authManagerProvider = DoubleCheck.provider(authManagerProvider);
        Provider offlineStore = new OfflineActionStoreFactory(this.tokenStore);
        this.offlineStore = DoubleCheck.provider(offlineStore);
        // Stays unwrapped as contentSyncer and is passed as-is, so every get() made on it by the
        // device authorization factory reaches EventListenerFactory.
        EventListenerFactory syncRequestFactory = new EventListenerFactory(networkModule);
        this.contentSyncer = syncRequestFactory;
        Provider contentProvider = new DeviceAuthorizationManagerProvider(this.cacheStore, this.keyStore,
                this.httpClient, syncRequestFactory);
        this.contentProvider = DoubleCheck.provider(contentProvider);
        // diskCache and memoryCache both come from networkModule. tileCache needs both, and
        // uploadWorker and retryScheduler then depend on tileCache.
        Provider diskCache = new ApplicationModule(networkModule);
        this.diskCache = DoubleCheck.provider(diskCache);
        Provider memoryCache = new ContextModule(networkModule, this.appContext);
        this.memoryCache = DoubleCheck.provider(memoryCache);
        Provider tileCache = new NetworkMonitorFactory(networkModule, this.appContext, this.diskCache,
                this.memoryCache);
        this.tileCache = DoubleCheck.provider(tileCache);
        Provider uploadWorker = new RegistrationHelperFactory(this.tileCache, this.diskCache);
        this.uploadWorker = DoubleCheck.provider(uploadWorker);
        Provider uploadStrategy = ResponseCacheFactory.SingletonHolder.INSTANCE;
        this.uploadStrategy = DoubleCheck.provider(uploadStrategy);
        Provider downloadQueue = ProfileParserFactory.SingletonHolder.INSTANCE;
        this.downloadQueue = DoubleCheck.provider(downloadQueue);
        Provider downloadWorker = ConfigParserFactory.SingletonHolder.INSTANCE;
        this.downloadWorker = DoubleCheck.provider(downloadWorker);
        Provider downloadStrategy = ProfileDataFactory.SingletonHolder.INSTANCE;
        this.downloadStrategy = DoubleCheck.provider(downloadStrategy);
        // Five providers feed mediaProcessor, and all five are wired just above it.
        Provider mediaProcessor = ProfileModuleFactory.create(this.uploadWorker,
                this.uploadStrategy, this.downloadQueue, this.downloadWorker,
                this.downloadStrategy);
        this.mediaProcessor = DoubleCheck.provider(mediaProcessor);
        // The resource store factory takes networkModule, appContext and httpClient.
        Provider locationTracker = new ResourceStoreProvider(networkModule, this.appContext,
                this.httpClient);
        this.locationTracker = DoubleCheck.provider(locationTracker);
        Provider locationSource = new ConfigStoreFactory(this.appContext, this.httpClient);
        this.locationSource = DoubleCheck.provider(locationSource);
        // cookieStore reuses retryPolicy, so it must follow its assignment.
        Provider cookieStore = new ConfigBundleFactory(this.appContext, this.preferences,
                this.retryPolicy);
        this.cookieStore = DoubleCheck.provider(cookieStore);
        // Unwrapped; each get() goes to DeepLinkMapperFactory with preferences, configStore and
        // mediaPicker.
        this.logger =new DeepLinkMapperFactory(this.preferences, this.configStore, this.mediaPicker);

        Provider retryScheduler = new PurchaseRequestHelperFactory(this.tileCache);
        this.retryScheduler = DoubleCheck.provider(retryScheduler);
        // Unwrapped; it is handed directly to RegistrationModuleFactory below.
        this.fileResolver =new ScopedHelperFactory(fileModule, this.httpClient);

        Provider imageDecoder = ConfigDataFactory.SingletonHolder.INSTANCE;
        this.imageDecoder = DoubleCheck.provider(imageDecoder);
        // Reads retryScheduler, uploadQueue, fileResolver, imageDecoder and preferences, so all of
        // them must already be assigned.
        Provider mediaEncoder = RegistrationModuleFactory.create(this.retryScheduler, this.uploadQueue,
                this.fileResolver, this.imageDecoder, this.preferences);
        this.mediaEncoder = DoubleCheck.provider(mediaEncoder);
        // The lambda captures this local rather than the field, so later reassignment of
        // appContext does not change it. context.get() runs only when the cache first calls the
        // lambda.
        Provider<Context> context = this.appContext;
        Provider<UserInterestCache> userInterestCache = () -> new UserInterestCache(context.get());
        this.userInterestCacheProvider = DoubleCheck.provider(userInterestCache);
        // Each constructor reference needs a no-argument constructor, and DoubleCheck keeps one
        // instance per component.
        Provider<IssueManager> issueManager = IssueManager::new;
        this.issueManagerProvider = DoubleCheck.provider(issueManager);
        Provider<IssueCache> issueCache = IssueCache::new;
        this.issueCacheProvider = DoubleCheck.provider(issueCache);
        Provider<ReaderSettings> readerSettings = ReaderSettings::new;
        this.readerSettingsProvider = DoubleCheck.provider(readerSettings);
    }
}
