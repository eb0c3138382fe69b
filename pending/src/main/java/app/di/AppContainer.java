package app.di;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.gallery.BaseReaderActivity;
import app.auth.AuthManager;
import app.net.info.AppEnvironment;
import app.feed.card.PageSelector;
import app.dialog.ConnectivityReceiver;
import app.dialog.ConnectivityStatusController;
import app.core.DataStorage;
import app.dialog.DialogFactory;
import app.core.MediaMountReceiver;
import app.dialog.OrderHelper;
import app.dialog.ServiceReachability;
import app.dialog.ServiceRepository;
import app.interests.ServiceStateManager;
import app.auth.device.DeviceAuthorizationManager;
import app.account.devices.favorites.ConflictPolicy;
import app.account.devices.favorites.FavoriteSync;
import app.account.devices.favorites.MyNewspapersFavoriteSync;
import app.analytics2.CompositeAnalyticsTracker;
import app.readingmap.ReadingMapDispatcher;
import app.analytics.tracking.ProfileRepository;
import app.catalog2.CatalogResetHandler;
import app.core.catalog.CatalogSubscriptions;
import app.catalog2.ServiceRemovedHandler;
import app.catalog.newspapers.db.CategoryLinkTable;
import app.catalog.newspapers.db.CountryLinkTable;
import app.catalog.newspapers.db.NewspaperGroupTable;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.subscription.CatalogBundleLoader;
import app.comments.tasks.CollectionsRepository;
import j.a.a.a.crashreport.ErrorReporter;
import j.a.a.a.download.DownloadControl;
import app.core.events.CatalogResetEvent;
import app.core.events.ServiceRemovedEvent;
import j.a.a.a.o1.hotspot.HotspotManager;
import app.core.issue.IssueCache;
import app.core.issue.IssueManager;
import app.issue.layout.PageFactory;
import app.issue.download.MyLibraryCatalog;
import app.logging.CrashHandler;
import app.logging.FileLogTree;
import app.logging.LogRouter;
import app.core.net.ServerEnvironment;
import app.interests.ConfigStore;
import app.articles.interstitial.AnalyticsModule;
import app.offline.OfflineActionStore;
import app.resources.download.ResourceDownloadManager;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.core.settings.DeviceSettings;
import app.core.settings.ReaderSettings;
import app.settings2.RemoteConfigRepo;
import app.article.share.EmptyHolder;
import app.core.share.LinkResolver;
import app.article.share.PassThroughLinkResolver;
import app.issue.opener.IssueOpener;
import app.nav.NavigationBarController;
import app.nav.Navigator;
import app.reading.ReadingProgressStore;
import app.rx.RxBus;
import app.search.SearchIndex;
import app.ads.AdRepository;
import app.feed.ad.factory.EmptyAdViewFactory;
import app.deeplink.DeepLinkRouter;
import app.interests.UserInterestCache;
import app.channel.holder.NewsfeedViewHolderFactory;

import com.evsanor.elpaisandroid.R;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import org.joda.time.DateTimeZone;
import org.joda.time.JodaTimePermission;

/**
 * Process-wide service locator. The constructor wires logging, crash handling, time zones,
 * storage, networking and both dependency graphs in a fixed order, so later steps may read what
 * earlier ones set.
 */
public class AppContainer {

    /**
     * Holds the object built by getOrCreate; only the first call's context and AdsModule are ever
     * used.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppContainer instance;

    public CatalogBundleLoader catalogBundleLoader;
    public DownloadControl downloadControl;
    public PageFactory pageFactory;
    public NewsfeedViewHolderFactory newsfeedViewHolderFactory;
    public NavigationBarController navigationBarController;
    public CollectionsRepository collectionsRepository;
    public OfflineActionStore offlineActionStore;

    public List<FavoriteSync> startupActions = new ArrayList<>();

    public LinkResolver clock = new PassThroughLinkResolver();

    public AppModule appComponentHolder;
    public SessionModule sessionHolder;
    public AnalyticsModule adHolder;
    public Dependencies locationHolder;
    public AdRepository adRepository;
    public AdsModule errorHandler;

    public AppGraph graph;

    public Context appContext;

    public ServiceStateManager serviceStateManager;

    public q1.a<MyLibraryCatalog> pressMediatorProvider;
    public q1.a<ResourceDownloadManager> analyticsProvider;
    public q1.a<DialogFactory> userProfileProvider;
    public q1.a<AppSettings> sessionProvider;
    public q1.a<AppSettings2> settingsProvider;
    public q1.a<CountryLinkTable> homeRepoProvider;
    public q1.a<CategoryLinkTable> issueRepoProvider;
    public q1.a<NewspaperQuery> libraryRepoProvider;
    public q1.a<NewspaperGroupTable> shelfRepoProvider;
    public q1.a<SearchIndex> apiClientProvider;

    public CompositeAnalyticsTracker preferencesStore;
    public ErrorReporter remoteConfig;

    public q1.a<ProfileRepository> readerStateProvider;
    public q1.a<ReadingMapDispatcher> pageLoaderProvider;
    public q1.a<HotspotManager> documentStoreProvider;

    public ConnectivityStatusController billingHelper;

    public q1.a<AuthManager> notificationProvider;

    public DeviceSettings deviceSettings;

    public q1.a<ServiceRepository> syncProvider;
    public q1.a<ServiceReachability> billingProvider;
    public q1.a<DeviceAuthorizationManager> downloadProvider;

    public UserInterestCache documentLoader;

    public q1.a<ConfigStore> configStoreProvider;
    public q1.a<DeepLinkRouter> themeProvider;

    public IssueManager issueManager;
    public EmptyHolder timeProvider;

    public q1.a<IssueCache> issueCacheProvider;
    public q1.a<RemoteConfigRepo> catalogLoaderProvider;
    public q1.a<ReaderSettings> readerSettingsProvider;
    public q1.a<PageSelector> connectivityProvider;

    public static synchronized AppContainer getInstance() {
        return instance;
    }

    public static synchronized AppContainer create(Context context) {
        return getOrCreate(context, new AdsModule(new EmptyAdViewFactory()));
    }

    /**
     * Synchronized with getInstance so two threads cannot both see null and build two containers.
     * A second call with a different AdsModule is ignored and returns the existing instance.
     */
    public static synchronized AppContainer getOrCreate(Context context, AdsModule errorHandler) {
        if (instance == null) {
            instance = new AppContainer(context, errorHandler);
            // Runs after the constructor returns, so code inside the constructor cannot reach this
            // container through AppEnvironment or getInstance.
            AppEnvironment.attach(instance);
        }
        return instance;
    }

    public AppContainer(Context context, AdsModule errorHandler) {
        LogRouter.plant(new FileLogTree(context));

        // The previous handler is passed to CrashHandler rather than replaced outright, keeping it
        // reachable for uncaught exceptions.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));

        s1.c.g0.a.a_4 = RxErrorHandler.INSTANCE;

        // Time zone data is installed once per process
        if (!w1.a.a.a.a.a) {
            w1.a.a.a.a.a = true;
            try {
                w1.a.a.a.c zoneInfoProvider = new w1.a.a.a.c(context);
                SecurityManager securityManager = System.getSecurityManager();
                if (securityManager != null) {
                    // Mirrors the permission check for setting a time zone provider when a
                    // SecurityManager is installed; without one, no check is made.
                    securityManager.checkPermission(new JodaTimePermission("DateTimeZone.setProvider"));
                }
                DateTimeZone.v(zoneInfoProvider);
                DateTimeZone.b_4.set(zoneInfoProvider);
            } catch (IOException e) {
                // A missing zone data file is fatal here, stopping construction instead of running
                // with no time zones.
                throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e);
            }
            context.getApplicationContext()
                    .registerReceiver(new w1.a.a.a.d(), new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
        }

        // Smart editions take their app name from the third part of the package name
        String packageName = context.getPackageName();
        // Splits the package name on "." so a name with three or more parts yields its third part,
        // and a shorter one yields a single element.
        List packageParts = c1.a0.a.D(packageName, new String[]{"."}, false, 0, 6);
        boolean smartEdition = context.getResources().getBoolean(R.bool.smart_edition);
        String appName;
        // Only smart editions derive the name from the package; every other build uses
        // "ReaderApp".
        if (smartEdition && packageParts.size() > 2) {
            appName = (String) packageParts.get(2);
        } else if (smartEdition) {
            // Fewer than three parts: the element returned from the split list is used instead of
            // index 2.
            appName = (String) c1.q.i.E(packageParts);
        } else {
            appName = "ReaderApp";
        }
        // Set before DataStorage and the preferences lookup below, which both read
        // AppSettings.appName.
        AppSettings.appName = appName;

        // Kept if already set, so an existing main-thread Handler is not replaced.
        if (AppEnvironment.mainHandler == null) {
            AppEnvironment.mainHandler = new Handler(Looper.getMainLooper());
        }

        DataStorage.context = context;
        DataStorage.mountReceiver = new MediaMountReceiver();
        IntentFilter storageFilter = new IntentFilter();
        storageFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        storageFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        storageFilter.addDataScheme("file");
        // A failed storage receiver registration is logged, not thrown, so startup continues
        // without mount events.
        try {
            context.registerReceiver(DataStorage.mountReceiver, storageFilter);
        } catch (Exception e) {
            LogRouter.log.error("DataStorage", e);
        }
        // Runs after the receiver is set up, so storage state is read once now and then kept
        // current by mount events.
        DataStorage.refresh();
        DataStorage.appName = AppSettings.appName;

        AppEnvironment.init(context);
        AppEnvironment.eventSubject = new s1.c.j0.b<>();
        AppEnvironment.offlineMode = context.getResources().getBoolean(R.bool.offline_mode);
        AppEnvironment.context = context;

        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new ConnectivityReceiver(), connectivityFilter);

        ServerEnvironment.clientInfo = j.g.a.e.a.a(context);
        HashMap<String, String> serverPaths = ServerEnvironment.serverPaths;
        // "Productive" is the default mode, its path coming from resources; the test entries are
        // used only when debug_mode selects them.
        serverPaths.put("Productive", context.getString(R.string.server_path));
        serverPaths.put("test/dq", "test/dq/services");
        serverPaths.put("test/devbox", "test/devbox-dq/services");
        serverPaths.put("test/qa", "test/qa/services");
        ServerEnvironment.serverMode = "Productive";
        SharedPreferences preferences = context.getSharedPreferences(AppSettings.appName, 0);
        // The server mode stored in preferences applies only while debug_mode is true, and falls
        // back to "Productive" when unset.
        if (preferences.getBoolean("debug_mode", false)) {
            ServerEnvironment.serverMode = preferences.getString("debug_mode.server_mode", "Productive");
        }

        try {
            // The result is discarded; this only probes for TLS support, and the branch below runs
            // when that probe throws.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                j.g.a.d.n.a.a(context);
            } catch (Exception installError) {
                // A failed install is logged as a warning and does not stop startup.
                LogRouter.log.warn("ProviderInstaller", installError);
            }
        }

        // React to catalog events published on the event bus
        s1.c.c0.a disposables = CatalogSubscriptions.disposables;
        s1.c.i resetEvents = RxBus.listen(CatalogResetEvent.class);
        s1.c.u scheduler = s1.c.i0.a.b;
        // Both handlers run on the same scheduler, and their subscriptions are added to
        // CatalogSubscriptions.disposables.
        disposables.b(resetEvents.j(scheduler).m(CatalogResetHandler.INSTANCE));
        CatalogSubscriptions.disposables.b(RxBus.listen(ServiceRemovedEvent.class).j(scheduler).m(ServiceRemovedHandler.INSTANCE));

        AppModule appModule = new AppModule(context);
        appComponentHolder = appModule;
        sessionHolder = new SessionModule();
        adHolder = new AnalyticsModule();
        Dependencies dependencies = new Dependencies();
        locationHolder = dependencies;
        adRepository = new AdRepository();
        this.errorHandler = errorHandler;
        // Fails fast with NullPointerException before any module reaches the graph constructors.
        Objects.requireNonNull(dependencies);
        SessionModule sessionModule = sessionHolder;
        Objects.requireNonNull(sessionModule);
        AnalyticsModule analyticsModule = adHolder;
        Objects.requireNonNull(analyticsModule);
        AdsModule adsModule = this.errorHandler;
        Objects.requireNonNull(adsModule);
        j.i.e.a.c.x.f(appModule, AppModule.class);
        j.i.e.a.c.x.f(adsModule, AdsModule.class);
        // The graph is built once here; each q1.b.b.a wrapper below holds a provider, while the
        // plain fields call get() at once and so build those objects during construction.
        DaggerAppGraph component = new DaggerAppGraph(appModule, analyticsModule, dependencies, adsModule, sessionModule, null);
        graph = component;

        appContext = ContextFactory.provideContext(appModule);
        serviceStateManager = component.serviceStateManagerProvider.get();
        pressMediatorProvider = q1.b.b.a(component.myLibraryCatalogProvider);
        analyticsProvider = q1.b.b.a(component.resourceDownloadManagerProvider);
        userProfileProvider = q1.b.b.a(component.dialogFactoryProvider);
        sessionProvider = q1.b.b.a(component.appSettingsProvider);
        settingsProvider = q1.b.b.a(component.appSettings2Provider);
        homeRepoProvider = q1.b.b.a(component.countryLinkTableProvider);
        issueRepoProvider = q1.b.b.a(component.categoryLinkTableProvider);
        libraryRepoProvider = q1.b.b.a(component.newspaperQueryProvider);
        shelfRepoProvider = q1.b.b.a(component.newspaperGroupTableProvider);
        apiClientProvider = q1.b.b.a(component.searchIndexProvider);
        preferencesStore = component.compositeAnalyticsTrackerProvider.get();
        remoteConfig = component.errorReporterProvider.get();
        readerStateProvider = q1.b.b.a(component.profileRepositoryProvider);
        pageLoaderProvider = q1.b.b.a(component.readingMapDispatcherProvider);
        documentStoreProvider = q1.b.b.a(component.hotspotManagerProvider);
        billingHelper = component.connectivityStatusControllerProvider.get();
        notificationProvider = q1.b.b.a(component.authManagerProvider);
        deviceSettings = component.deviceSettingsProvider.get();
        syncProvider = q1.b.b.a(component.serviceRepositoryProvider);
        // Result discarded; the call only forces the feed config loader to be created at startup.
        component.feedConfigLoaderProvider.get();
        billingProvider = q1.b.b.a(component.serviceReachabilityProvider);
        downloadProvider = q1.b.b.a(component.deviceAuthorizationManagerProvider);
        documentLoader = component.userInterestCacheProvider.get();
        configStoreProvider = q1.b.b.a(component.configStoreProvider);
        themeProvider = q1.b.b.a(component.deepLinkRouterProvider);
        issueManager = component.issueManagerProvider.get();
        timeProvider = new EmptyHolder();
        issueCacheProvider = q1.b.b.a(component.issueCacheProvider);
        catalogLoaderProvider = q1.b.b.a(component.remoteConfigRepoProvider);
        readerSettingsProvider = q1.b.b.a(component.readerSettingsProvider);
        connectivityProvider = q1.b.b.a(component.pageSelectorProvider);

        // A second graph reuses the same module objects, so AppModule, AnalyticsModule and
        // AdsModule are shared with the main graph, while Dependencies and ModuleScope are new
        // instances.
        AnalyticsModule featureAnalyticsModule = adHolder;
        Objects.requireNonNull(featureAnalyticsModule);
        AppModule featureAppModule = appComponentHolder;
        Objects.requireNonNull(featureAppModule);
        Objects.requireNonNull(sessionHolder);
        AdRepository featureAdRepository = adRepository;
        Objects.requireNonNull(featureAdRepository);
        AdsModule featureAdsModule = this.errorHandler;
        Objects.requireNonNull(featureAdsModule);
        j.i.e.a.c.x.f(featureAppModule, AppModule.class);
        ModuleScope moduleScope = new ModuleScope();
        j.i.e.a.c.x.f(featureAdsModule, AdsModule.class);
        ReadingProgressStore readingProgressStore = new ReadingProgressStore();
        Dependencies featureDependencies = new Dependencies();
        FeatureComponentHolder.component = new DaggerFeatureComponent(featureAppModule, featureAnalyticsModule, moduleScope,
                featureAdsModule, featureAdRepository, readingProgressStore, featureDependencies, null);

        // Runs favorites sync with the Merge policy.
        startupActions.add(new MyNewspapersFavoriteSync(ConflictPolicy.Merge));
    }

    public final AppSettings getSessionManager() {
        return sessionProvider.get();
    }

    public RemoteConfigRepo getCatalog() {
        return catalogLoaderProvider.get();
    }

    public final ProfileRepository getReaderState() {
        return readerStateProvider.get();
    }

    public final DeviceAuthorizationManager getDownloadManager() {
        return downloadProvider.get();
    }

    public final HotspotManager getDocumentStore() {
        return documentStoreProvider.get();
    }

    public final MyLibraryCatalog getPressMediator() {
        return pressMediatorProvider.get();
    }

    public final NewspaperGroupTable getHomeRepository() {
        return shelfRepoProvider.get();
    }

    public final NewspaperQuery getLibraryRepository() {
        return libraryRepoProvider.get();
    }

    public final CategoryLinkTable getIssueRepository() {
        return issueRepoProvider.get();
    }

    public final CountryLinkTable getShelfRepository() {
        return homeRepoProvider.get();
    }

    /**
     * Each call builds a new OrderHelper; the two providers are passed as wrappers so their
     * objects are fetched only when needed.
     */
    public final OrderHelper createActivityHelper(Activity activity) {
        return new OrderHelper(
                activity,
                getLibraryRepository(),
                getDocumentStore(),
                getSessionManager(),
                getPressMediator(),
                getHostConfig(),
                userProfileProvider.get(),
                preferencesStore,
                readerStateProvider,
                notificationProvider
        );
    }

    public final IssueOpener createPresenter(BaseReaderActivity activity) {
        OrderHelper orderHelper = createActivityHelper(activity);
        Navigator hostConfig = getHostConfig();
        q1.a<DialogFactory> userProfileProvider = this.userProfileProvider;

        q1.a<MyLibraryCatalog> pressMediatorProvider = this.pressMediatorProvider;
        return new IssueOpener(activity, orderHelper, hostConfig, userProfileProvider, pressMediatorProvider);
    }

    /**
     * Throws NullPointerException if locationHolder.store has not been set.
     */
    public final Navigator getHostConfig() {
        Navigator navigator = locationHolder.store;
        Objects.requireNonNull(navigator);
        return navigator;
    }

    public final ReadingMapDispatcher getPageLoader() {
        return pageLoaderProvider.get();
    }

    public final ResourceDownloadManager getAnalytics() {
        return analyticsProvider.get();
    }

    public final SearchIndex getApiClient() {
        return apiClientProvider.get();
    }

    public final ServiceRepository getSyncManager() {
        return syncProvider.get();
    }

    public final ServiceReachability getBillingClient() {
        return billingProvider.get();
    }

    public final AuthManager getNotificationHub() {
        return notificationProvider.get();
    }

    public final DialogFactory getUserProfile() {
        return userProfileProvider.get();
    }

    public final AppSettings2 getSettings() {
        return settingsProvider.get();
    }

}
