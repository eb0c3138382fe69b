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
import app.catalog.net.ProviderWrapper2;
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
import app.settings2.AppSettings2Factory;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Hand-wired object graph. Each field is a provider; the constructor builds them in dependency
 * order, so a provider must be assigned before any later factory that takes it as an argument, or
 * that factory captures null.
 */
public final class AppComponent2 implements AppGraph {
    public final ConfigModule configModule;
    public final AppModule networkModule;
    public final Dependencies dependencies;
    public final ModuleScope fileModule;

    public t1.a.a<CrashlyticsReporter> batchBuilder;

    public t1.a.a<ErrorReporter> batchSender;

    public t1.a.a<CollectionsRepository> settingsStore;

    public t1.a.a<EmptyComment> clockSource;

    public t1.a.a<PageSelector> accountRepository;

    public t1.a.a<Context> appContext;

    public t1.a.a<PageSelector> sessionRepository;

    public t1.a.a<DataStorageHelper> databaseHelper;

    public t1.a.a<SubscriptionCache> uploadQueue;

    public t1.a.a<DeviceIdentifier> keyStore;

    public t1.a.a<AppSettings> preferences;

    public t1.a.a<Navigator> configStore;

    public t1.a.a<AppSettings2> cacheStore;

    public t1.a.a<ServiceRepository> httpClient;

    public t1.a.a<ArticleThreadRepository> sessionState;

    public t1.a.a<EmptyState> authGateway;

    public t1.a.a<PostPublisher> tokenStore;

    public t1.a.a<MyLibraryCatalog> mediaPicker;

    public t1.a.a<ResourceDownloadManager> pageLoader;

    public t1.a.a<DialogFactory> clockGate;

    public t1.a.a<CountryLinkTable> profileCache;

    public t1.a.a<CategoryLinkTable> avatarCache;

    public t1.a.a<NightEditionStorage> fileStore;

    public t1.a.a<NightEditionRepository> uploadStore;

    public t1.a.a<NewspaperQuery> thumbnailCache;

    public t1.a.a<NewspaperGroupTable> imageLoader;

    public t1.a.a<SearchIndex> networkMonitor;

    public t1.a.a<ConnectivityChecker> uploadRequester;

    public t1.a.a<ServiceReachability> syncScheduler;

    public t1.a.a<RemoteConfigRepo> retryPolicy;

    public t1.a.a<HotspotManager> notificationSink;

    public t1.a.a<AnalyticsTracker> eventDispatcher;

    public t1.a.a<Set<EventTracker>> eventHandlers;

    public t1.a.a<Set<EventTracker>> eventHandlerSet;

    public t1.a.a<CompositeAnalyticsTracker> eventRouter;

    public t1.a.a<ProfileRepository> syncCallbacks;

    public t1.a.a<ProviderWrapper2> taskRunner;

    public t1.a.a<ReadingMapDispatcher> eventQueue;

    public t1.a.a<ConnectivityStatusController> syncStarter;

    public t1.a.a<AuthManager> authManagerProvider;

    public t1.a.a<OfflineActionStore> offlineStore;

    public t1.a.a<SyncRequest> contentSyncer;

    public t1.a.a<DeviceAuthorizationManager> contentProvider;

    public t1.a.a<GeneralAppInfo> diskCache;

    public t1.a.a<ServerConfig> memoryCache;

    public t1.a.a<PushRequestClient> tileCache;

    public t1.a.a<DqRequestConfig> uploadWorker;

    public t1.a.a<ResponseCache> uploadStrategy;

    public t1.a.a<ProfileParser> downloadQueue;

    public t1.a.a<ConfigParser> downloadWorker;

    public t1.a.a<ProfileData> downloadStrategy;

    public t1.a.a<UserProfileRepository> mediaProcessor;

    public t1.a.a<ServiceStateManager> locationTracker;

    public t1.a.a<ConfigStore> locationSource;

    public t1.a.a<ConfigBundle> cookieStore;

    public t1.a.a<DeepLinkMapperFactory> logger;

    public t1.a.a<PurchaseRequestHelperHolder> retryScheduler;

    public t1.a.a<TrialEligibilityRepository> fileResolver;

    public t1.a.a<ConfigData> imageDecoder;

    public t1.a.a<SubscriptionRepository> mediaEncoder;

    /**
     * Only dataModule is used just to build providers and is not kept; builder is accepted but
     * never read here. No object is created by the constructor itself, only providers, so
     * construction does no I/O.
     */
    public AppComponent2(AppModule networkModule, ModuleScope fileModule, Dependencies dependencies,
            ConfigModule configModule, DataModule dataModule, AppComponent2Builder builder) {
        this.configModule = configModule;
        this.networkModule = networkModule;
        this.dependencies = dependencies;
        this.fileModule = fileModule;
        // The raw context provider is not wrapped: a context needs no caching, and every later
        // factory reads it through this.appContext.
        ContextFactory contextFactory = new ContextFactory(networkModule);
        this.appContext = contextFactory;
        t1.a.a sessionRepository = new SessionRepositoryFactory(dataModule, contextFactory);
        // The value is read only so the q1.b.b class is initialized before any wrapping below; it
        // is not used otherwise.
        Object uninitialized = q1.b.b.c;
        // Wrapping in q1.b.b makes the provider return one shared instance; the instanceof test
        // avoids wrapping a provider that is already wrapped, which would add a second caching
        // layer for no gain.
        this.sessionRepository = !(sessionRepository instanceof q1.b.b) ? new q1.b.b(sessionRepository): sessionRepository;
        // Singleton holder instances are wrapped too, so every field of this type goes through the
        // same caching wrapper regardless of how its factory is shaped.
        t1.a.a settingsStore = CollectionsRepositoryProvider.InstanceHolder.INSTANCE;
        this.settingsStore = !(settingsStore instanceof q1.b.b) ? new q1.b.b(settingsStore): settingsStore;
        t1.a.a clockSource = CommentFactory.Holder.INSTANCE;
        this.clockSource = !(clockSource instanceof q1.b.b) ? new q1.b.b(clockSource): clockSource;
        t1.a.a accountRepository = new AccountRepositoryFactory(dataModule,
                this.appContext);
        this.accountRepository = !(accountRepository instanceof q1.b.b) ? new q1.b.b(accountRepository): accountRepository;
        t1.a.a preferences = new AppConfigurationFactory(this.appContext);
        this.preferences = !(preferences instanceof q1.b.b) ? new q1.b.b(preferences): preferences;
        // Left unwrapped so every get() reads the current value of dependencies.store, which can
        // be assigned after this component is built.
        this.configStore =new StoreProvider(dependencies);

        t1.a.a keyStore = new AppContextWrapperFactory(this.appContext);
        this.keyStore = !(keyStore instanceof q1.b.b) ? new q1.b.b(keyStore): keyStore;
        // Needs preferences, configStore and keyStore, so those three must be assigned above this
        // line.
        t1.a.a cacheStore = new AppSettings2Factory(this.appContext, this.preferences,
                this.configStore, this.keyStore);
        this.cacheStore = !(cacheStore instanceof q1.b.b) ? new q1.b.b(cacheStore): cacheStore;
        t1.a.a databaseHelper = new ServiceManagerFactory(this.appContext, this.cacheStore, this.keyStore, this.preferences);
        this.databaseHelper = !(databaseHelper instanceof q1.b.b) ? new q1.b.b(databaseHelper): databaseHelper;
        t1.a.a uploadQueue = SubscriptionCacheFactory.InstanceHolder.INSTANCE;
        this.uploadQueue = !(uploadQueue instanceof q1.b.b) ? new q1.b.b(uploadQueue): uploadQueue;
        // httpClient is the hub for most later factories; it depends on databaseHelper and
        // uploadQueue, which is why those are built first.
        t1.a.a httpClient = ServiceRepositoryFactory.create(this.appContext,
                this.databaseHelper, this.keyStore, this.preferences, this.uploadQueue);
        this.httpClient = !(httpClient instanceof q1.b.b) ? new q1.b.b(httpClient): httpClient;
        t1.a.a sessionState = new ArticleThreadRepositoryProvider(this.httpClient);
        this.sessionState = !(sessionState instanceof q1.b.b) ? new q1.b.b(sessionState): sessionState;
        t1.a.a authGateway = EmptyStateProvider.InstanceHolder.INSTANCE;
        this.authGateway = !(authGateway instanceof q1.b.b) ? new q1.b.b(authGateway): authGateway;
        t1.a.a tokenStore = PostPublisherProvider.InstanceHolder.INSTANCE;
        this.tokenStore = !(tokenStore instanceof q1.b.b) ? new q1.b.b(tokenStore): tokenStore;
        t1.a.a mediaPicker = new ParserProvider(this.httpClient);
        this.mediaPicker = !(mediaPicker instanceof q1.b.b) ? new q1.b.b(mediaPicker): mediaPicker;
        t1.a.a pageLoader = new ResourceDownloadManagerFactory(this.appContext, this.keyStore, this.httpClient);
        this.pageLoader = !(pageLoader instanceof q1.b.b) ? new q1.b.b(pageLoader): pageLoader;
        t1.a.a clockGate = ProgressDialogFactoryProvider.InstanceHolder.INSTANCE;
        this.clockGate = !(clockGate instanceof q1.b.b) ? new q1.b.b(clockGate): clockGate;
        t1.a.a profileCache = CountryLinkTableFactory.InstanceHolder.INSTANCE;
        this.profileCache = !(profileCache instanceof q1.b.b) ? new q1.b.b(profileCache): profileCache;
        t1.a.a avatarCache = CategoryLinkTableFactory.InstanceHolder.INSTANCE;
        this.avatarCache = !(avatarCache instanceof q1.b.b) ? new q1.b.b(avatarCache): avatarCache;
        // The storage provider is kept unwrapped in fileStore, and the same unwrapped object is
        // passed to the repository below, so that repository, not storage, is the cached layer.
        NightEditionStorageProvider storageProvider = new NightEditionStorageProvider(this.appContext);
        this.fileStore = storageProvider;
        t1.a.a uploadStore = new NightEditionRepositoryProvider(storageProvider);
        this.uploadStore = !(uploadStore instanceof q1.b.b) ? new q1.b.b(uploadStore): uploadStore;
        t1.a.a thumbnailCache = new CatalogFactory(this.httpClient, this.uploadStore,
                this.preferences);
        this.thumbnailCache = !(thumbnailCache instanceof q1.b.b) ? new q1.b.b(thumbnailCache): thumbnailCache;
        t1.a.a imageLoader = GroupTableFactory.GroupFactoryHolder.INSTANCE;
        this.imageLoader = !(imageLoader instanceof q1.b.b) ? new q1.b.b(imageLoader): imageLoader;
        t1.a.a networkMonitor = new SearchIndexFactory(networkModule, this.databaseHelper);
        this.networkMonitor = !(networkMonitor instanceof q1.b.b) ? new q1.b.b(networkMonitor): networkMonitor;
        t1.a.a uploadRequester = new ConnectivityCheckerProvider(this.preferences);
        this.uploadRequester = !(uploadRequester instanceof q1.b.b) ? new q1.b.b(uploadRequester): uploadRequester;
        // Reachability needs both the connectivity checker and httpClient; notificationSink,
        // eventQueue and syncStarter below all depend on it.
        t1.a.a syncScheduler = new ServiceReachabilityFactory(this.uploadRequester, this.httpClient);
        this.syncScheduler = !(syncScheduler instanceof q1.b.b) ? new q1.b.b(syncScheduler): syncScheduler;
        t1.a.a retryPolicy = new RemoteConfigRepoFactory(this.appContext, this.httpClient);
        this.retryPolicy = !(retryPolicy instanceof q1.b.b) ? new q1.b.b(retryPolicy): retryPolicy;
        t1.a.a notificationSink = new HotspotManagerFactory(this.appContext,
                this.syncScheduler, this.preferences, this.cacheStore, this.clockGate,
                this.retryPolicy);
        this.notificationSink = !(notificationSink instanceof q1.b.b) ? new q1.b.b(notificationSink): notificationSink;
        // Left unwrapped; eventDispatcher and eventHandlers create fresh objects on each get().
        AnalyticsTrackerProvider eventDispatcher = new AnalyticsTrackerProvider(this.notificationSink);
        this.eventDispatcher = eventDispatcher;
        this.eventHandlers = new EventTrackersFactory(networkModule, eventDispatcher);
        // Read only to initialize the set-factory class; the value is not used.
        int setFactoryMarker = q1.b.d.c;
        // The set is built with no single-element providers and one collection provider, so the
        // resulting Set<EventTracker> is exactly what eventHandlers returns. Adding a tracker
        // means adding a provider to one of these two lists.
        List individualProviders = Collections.emptyList();
        ArrayList collectionProviders = new ArrayList<>(1);
        collectionProviders.add(this.eventHandlers);
        // Capacity 1 above matches the single collection provider; the set factory is not wrapped,
        // so each get() rebuilds the set.
        q1.b.d eventHandlerSet = new q1.b.d(individualProviders, collectionProviders, null);
        this.eventHandlerSet = eventHandlerSet;
        t1.a.a eventRouter = new HotzoneSetProvider(eventHandlerSet);
        this.eventRouter = !(eventRouter instanceof q1.b.b) ? new q1.b.b(eventRouter): eventRouter;
        t1.a.a batchBuilder = CrashlyticsReporterProvider.InstanceHolder.INSTANCE;
        this.batchBuilder = !(batchBuilder instanceof q1.b.b) ? new q1.b.b(batchBuilder): batchBuilder;
        t1.a.a batchSender = new ErrorReporterFactory(networkModule, this.batchBuilder);
        this.batchSender = !(batchSender instanceof q1.b.b) ? new q1.b.b(batchSender): batchSender;
        t1.a.a syncCallbacks = new ProfileRepositoryFactory(this.appContext);
        this.syncCallbacks = !(syncCallbacks instanceof q1.b.b) ? new q1.b.b(syncCallbacks): syncCallbacks;
        // Shared unwrapped between taskRunner and the reading-map dispatcher, so the dispatcher's
        // cached instance is the only caching point.
        ReadArticlesSender readArticlesSender = new ReadArticlesSender(this.syncScheduler);
        this.taskRunner = readArticlesSender;
        t1.a.a eventQueue = new ReadingMapDispatcherProvider(readArticlesSender);
        this.eventQueue = !(eventQueue instanceof q1.b.b) ? new q1.b.b(eventQueue): eventQueue;
        t1.a.a syncStarter = new StatusControllerFactory(this.syncScheduler, this.notificationSink,
                this.preferences);
        this.syncStarter = !(syncStarter instanceof q1.b.b) ? new q1.b.b(syncStarter): syncStarter;
        t1.a.a authManagerProvider = AuthManagerProvider.InstanceHolder.INSTANCE;
        this.authManagerProvider = !(authManagerProvider instanceof q1.b.b) ? new q1.b.b(authManagerProvider): authManagerProvider;
        t1.a.a offlineStore = new OfflineActionStoreFactory(this.tokenStore);
        this.offlineStore = !(offlineStore instanceof q1.b.b) ? new q1.b.b(offlineStore): offlineStore;
        // The same unwrapped sync-request provider is given to the device-authorization factory,
        // so each authorization manager build gets a fresh request source.
        SyncRequestFactory syncRequestFactory = new SyncRequestFactory(networkModule);
        this.contentSyncer = syncRequestFactory;
        t1.a.a contentProvider = new DeviceAuthorizationManagerProvider(this.cacheStore, this.keyStore,
                this.httpClient, syncRequestFactory);
        this.contentProvider = !(contentProvider instanceof q1.b.b) ? new q1.b.b(contentProvider): contentProvider;
        t1.a.a diskCache = new GeneralAppInfoFactory(networkModule);
        this.diskCache = !(diskCache instanceof q1.b.b) ? new q1.b.b(diskCache): diskCache;
        t1.a.a memoryCache = new ServerConfigFactory(networkModule, this.appContext);
        this.memoryCache = !(memoryCache instanceof q1.b.b) ? new q1.b.b(memoryCache): memoryCache;
        // Push client depends on diskCache and memoryCache; both must be assigned first.
        t1.a.a tileCache = new PushRequestClientFactory(networkModule, this.appContext, this.diskCache,
                this.memoryCache);
        this.tileCache = !(tileCache instanceof q1.b.b) ? new q1.b.b(tileCache): tileCache;
        t1.a.a uploadWorker = new RegistrationHelperFactory(this.tileCache, this.diskCache);
        this.uploadWorker = !(uploadWorker instanceof q1.b.b) ? new q1.b.b(uploadWorker): uploadWorker;
        t1.a.a uploadStrategy = ResponseCacheFactory.InstanceHolder.INSTANCE;
        this.uploadStrategy = !(uploadStrategy instanceof q1.b.b) ? new q1.b.b(uploadStrategy): uploadStrategy;
        t1.a.a downloadQueue = ProfileParserFactory.InstanceHolder.INSTANCE;
        this.downloadQueue = !(downloadQueue instanceof q1.b.b) ? new q1.b.b(downloadQueue): downloadQueue;
        t1.a.a downloadWorker = ConfigParserFactory.InstanceHolder.INSTANCE;
        this.downloadWorker = !(downloadWorker instanceof q1.b.b) ? new q1.b.b(downloadWorker): downloadWorker;
        t1.a.a downloadStrategy = ProfileDataFactory.InstanceHolder.INSTANCE;
        this.downloadStrategy = !(downloadStrategy instanceof q1.b.b) ? new q1.b.b(downloadStrategy): downloadStrategy;
        // Profile repository is assembled from registration helper, response cache and the three
        // parser/data singletons above; all five must exist before this call.
        t1.a.a mediaProcessor = ProfileModuleFactory.create(this.uploadWorker,
                this.uploadStrategy, this.downloadQueue, this.downloadWorker,
                this.downloadStrategy);
        this.mediaProcessor = !(mediaProcessor instanceof q1.b.b) ? new q1.b.b(mediaProcessor): mediaProcessor;
        t1.a.a locationTracker = new ServiceStateManagerFactory(networkModule, this.appContext,
                this.httpClient);
        this.locationTracker = !(locationTracker instanceof q1.b.b) ? new q1.b.b(locationTracker): locationTracker;
        t1.a.a locationSource = new ConfigStoreFactory(this.appContext, this.httpClient);
        this.locationSource = !(locationSource instanceof q1.b.b) ? new q1.b.b(locationSource): locationSource;
        t1.a.a cookieStore = new ConfigBundleFactory(this.appContext, this.preferences,
                this.retryPolicy);
        this.cookieStore = !(cookieStore instanceof q1.b.b) ? new q1.b.b(cookieStore): cookieStore;
        // Not wrapped: each get() builds a new router with the current preferences, navigator and
        // parser providers.
        this.logger =new DeepLinkRouter(this.preferences, this.configStore, this.mediaPicker);

        t1.a.a retryScheduler = new PurchaseRequestHelperFactory(this.tileCache);
        this.retryScheduler = !(retryScheduler instanceof q1.b.b) ? new q1.b.b(retryScheduler): retryScheduler;
        // Not wrapped either, so the scoped helper is recreated per get().
        this.fileResolver =new ScopedHelperFactory(fileModule, this.httpClient);

        t1.a.a imageDecoder = ConfigDataFactory.InstanceHolder.INSTANCE;
        this.imageDecoder = !(imageDecoder instanceof q1.b.b) ? new q1.b.b(imageDecoder): imageDecoder;
        // Depends on retryScheduler, uploadQueue, fileResolver, imageDecoder and preferences,
        // which makes this the last provider that can be built.
        t1.a.a mediaEncoder = RegistrationModuleFactory.create(this.retryScheduler, this.uploadQueue,
                this.fileResolver, this.imageDecoder, this.preferences);
        this.mediaEncoder = !(mediaEncoder instanceof q1.b.b) ? new q1.b.b(mediaEncoder): mediaEncoder;
    }
}
