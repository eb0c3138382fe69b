/*
 * Builds the app's dependency graph and performs global start-up setup. getOrCreate builds one
 * container and stores it in instance under the class lock. The constructor first configures
 * logging, crash and Rx error handling, time zones, the app name, broadcast receivers and the
 * server choice. It then builds the core AppComponent2 and a second AppComponent that reuses some
 * of the same module objects. Some graph objects are fetched at once into plain fields, while
 * others sit in memoizing Lazy fields that the getters resolve on first use; createActivityHelper
 * and createPresenter combine them into per-Activity helpers.
 */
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
import app.view.util.AppUtils;
import app.feed.card.PageSelector;
import app.dialog.ConnectivityReceiver;
import app.dialog.ConnectivityStatusController;
import app.dialog.DataStorageHelper;
import app.dialog.DialogFactory;
import app.dialog.StorageUtils;
import app.dialog.OrderHelper;
import app.dialog.ServiceReachability;
import app.dialog.ServiceRepository;
import app.interests.ServiceStateManager;
import app.auth.device.DeviceAuthorizationManager;
import app.dialog.SmartFlowSettings;
import app.account.devices.favorites.ConflictPolicy;
import app.account.devices.favorites.FavoriteSync;
import app.account.devices.favorites.MyNewspapersFavoriteSync;
import app.analytics2.CompositeAnalyticsTracker;
import app.readingmap.ReadingMapDispatcher;
import app.analytics.tracking.ProfileRepository;
import app.catalog2.CatalogResetHandler;
import app.catalog2.UpdaterRegistry;
import app.catalog2.ServiceRemovedHandler;
import app.catalog.newspapers.db.CategoryLinkTable;
import app.catalog.newspapers.db.CountryLinkTable;
import app.catalog.newspapers.db.NewspaperGroupTable;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.subscription.CatalogBundleLoader;
import app.comments.tasks.CollectionsRepository;
import j.a.a.a.crashreport.ErrorReporter;
import j.a.a.a.download.DownloadControl;
import app.subscription.events.ServicePairEvent;
import app.subscription.events.ServiceFlagEvent;
import j.a.a.a.o1.hotspot.HotspotManager;
import app.core.device.DeviceInfoProvider;
import app.core.issue.IssueCache;
import app.core.issue.IssueManager;
import app.issue.layout.PageFactory;
import app.issue.download.MyLibraryCatalog;
import app.logging.CrashHandler;
import app.logging.FileLogTree;
import app.logging.LogRouter;
import app.catalog.net.ServiceRequest;
import app.interests.ConfigStore;
import app.articles.interstitial.AnalyticsModule;
import app.offline.OfflineActionStore;
import app.resources.download.ResourceDownloadManager;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;
import app.core.settings.ReaderSettings;
import app.core.weather.KymWeather;
import app.settings2.ConfigBundle;
import app.settings2.ConfigMapConsumer;
import app.settings2.RemoteConfigRepo;
import app.article.share.EmptyHolder;
import app.article.share.RichMediaLinkProvider;
import app.article.share.PassThroughLinkResolver;
import app.issue.opener.IssueOpener;
import app.nav.NavigationBarController;
import app.nav.Navigator;
import app.core.scope.ModuleScope;
import app.rx.RxBus;
import app.search.SearchIndex;
import app.ads.AdRepository;
import app.feed.ad.factory.EmptyAdViewFactory;
import app.deeplink.DeepLinkRouter;
import app.interests.UserInterestCache;
import app.channel.holder.NewsfeedViewHolderFactory;

import com.evsanor.elpaisandroid.R;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;

import net.danlew.android.joda.JodaTimeAndroid;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.instantapps.InstantApps;
import dagger.internal.Preconditions;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public class AppContainer {

    /**
     * Holds the object built by getOrCreate; only the first call's context and FrameworkHolder are ever
     * used.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppContainer instance;

    /**
     * This and the fields down to offlineActionStore are not assigned by the constructor, except
     * smartFlowSettings and collectionsRepository, so they stay null until other code sets them.
     */
    public CatalogBundleLoader catalogBundleLoader;
    public DownloadControl downloadControl;
    // Set by AppInitializer at start-up
    public KymWeather cachePrefs;
    public DeviceInfoProvider deviceInfo;
    public SmartFlowSettings smartFlowSettings;
    public PageFactory pageFactory;
    public NewsfeedViewHolderFactory newsfeedViewHolderFactory;
    public NavigationBarController navigationBarController;
    public CollectionsRepository collectionsRepository;
    public OfflineActionStore offlineActionStore;

    /**
     * Starts empty; the constructor appends one MyNewspapersFavoriteSync with ConflictPolicy.Merge
     * as its last step.
     */
    public List<FavoriteSync> startupActions = new ArrayList<>();

    /**
     * Initialised at declaration, before the constructor body runs, and the constructor never
     * replaces it.
     */
    public RichMediaLinkProvider clock = new PassThroughLinkResolver();

    /**
     * These hold the module objects given to the core graph; appComponentHolder, adHolder and
     * errorHandler are passed again to the second graph, and locationHolder supplies the Navigator
     * that getHostConfig reads.
     */
    public AppModule appComponentHolder;
    public ScreenMetrics sessionHolder;
    public ModuleScope adHolder;
    public Dependencies locationHolder;
    /**
     * Not assigned by the constructor.
     */
    public AdRepository adRepository;
    /**
     * Holds the FrameworkHolder passed to the constructor; both graphs receive this same object.
     */
    public FrameworkHolder errorHandler;
    /**
     * Holds the AnalyticsModule, which only the second graph receives; the core graph is built
     * without it.
     */
    public AnalyticsModule adsModule;

    /**
     * Declared as AppGraph but always assigned an AppComponent2 by the constructor, which the cast
     * in getCoreComponent depends on.
     */
    public AppGraph graph;

    /**
     * Read back from AppModule through ContextFactory, so it is the same context the constructor
     * received.
     */
    public Context appContext;

    public ServiceStateManager serviceStateManager;

    /**
     * The Lazy fields come from DoubleCheck.lazy: the first get() asks the graph's provider and
     * later calls return that same object, whereas the plain fields among them were fetched during
     * construction.
     */
    public Lazy<MyLibraryCatalog> pressMediatorProvider;
    public Lazy<ResourceDownloadManager> analyticsProvider;
    public Lazy<DialogFactory> userProfileProvider;
    public Lazy<AppSettings> sessionProvider;
    public Lazy<AppSettings2> settingsProvider;
    public Lazy<CountryLinkTable> homeRepoProvider;
    public Lazy<CategoryLinkTable> issueRepoProvider;
    public Lazy<NewspaperQuery> libraryRepoProvider;
    public Lazy<NewspaperGroupTable> shelfRepoProvider;
    public Lazy<SearchIndex> apiClientProvider;

    public CompositeAnalyticsTracker preferencesStore;
    public ErrorReporter remoteConfig;

    public Lazy<ProfileRepository> readerStateProvider;
    public Lazy<ReadingMapDispatcher> pageLoaderProvider;
    public Lazy<HotspotManager> documentStoreProvider;

    public ConnectivityStatusController billingHelper;

    public Lazy<AuthManager> notificationProvider;

    public DeviceIdentifier deviceSettings;

    public DataStorageHelper dataStorageHelper;

    public Lazy<ServiceRepository> syncProvider;
    public Lazy<ServiceReachability> billingProvider;
    public Lazy<DeviceAuthorizationManager> downloadProvider;

    public UserInterestCache documentLoader;

    public Lazy<ConfigStore> configStoreProvider;
    public Lazy<DeepLinkRouter> themeProvider;

    public IssueManager issueManager;
    public EmptyHolder timeProvider;

    public Lazy<IssueCache> issueCacheProvider;
    public Lazy<RemoteConfigRepo> catalogLoaderProvider;
    public Lazy<ReaderSettings> readerSettingsProvider;
    public Lazy<PageSelector> connectivityProvider;

    /**
     * Returns null until getOrCreate or create has finished; because it shares the class lock, a
     * caller waits while another thread is still constructing the container.
     */
    public static synchronized AppContainer getInstance() {
        return instance;
    }

    /**
     * Each call makes a new FrameworkHolder with an EmptyAdViewFactory, but once a container
     * exists that holder is dropped and the existing container is returned.
     */
    public static synchronized AppContainer create(Context context) {
        return getOrCreate(context, new FrameworkHolder(new EmptyAdViewFactory()));
    }

    /**
     * Synchronized with getInstance so two threads cannot both see null and build two containers.
     * A second call with a different FrameworkHolder is ignored and returns the existing instance.
     */
    public static synchronized AppContainer getOrCreate(Context context, FrameworkHolder errorHandler) {
        if (instance == null) {
            instance = new AppContainer(context, errorHandler);
            // Runs after the constructor returns, so code inside the constructor cannot reach this
            // container through AppUtils or getInstance.
            AppUtils.attach(instance);
        }
        return instance;
    }

    /**
     * Besides building the graphs, this changes process-wide state: the log tree, the default
     * crash handler, the Rx error handler, static fields of AppSettings, StorageUtils, AppUtils
     * and ServiceRequest, and two broadcast receivers; each construction, including a direct call
     * that bypasses getOrCreate, repeats these effects.
     */
    public AppContainer(Context context, FrameworkHolder errorHandler) {
        // Planted first, before the later steps that log failures through LogRouter.
        LogRouter.plant(new FileLogTree(context));

        // The current default handler is read before being replaced, so CrashHandler receives
        // whatever handler was installed before it; the new one applies to every thread without
        // its own handler.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler));

        // RxJava errors that cannot be delivered to a subscriber go to RxErrorLogger instead of
        // the default handling.
        RxJavaPlugins.setErrorHandler(RxErrorLogger.INSTANCE);

        // Time zone data is installed once per process
        JodaTimeAndroid.init(context);

        // Smart editions take their app name from the third part of the package name
        String packageName = context.getPackageName();
        // Example: with the smart edition flag and package com.example.weekly, the parts are com,
        // example and weekly, so the app name is weekly; a two-part package a.b gives b, its last
        // part; without the flag the name is always ReaderApp.
        List packageParts = StringsKt.split(packageName, new String[]{"."}, false, 0);
        boolean smartEdition = context.getResources().getBoolean(R.bool.smart_edition);
        String appName;
        if (smartEdition && packageParts.size() > 2) {
            appName = (String) packageParts.get(2);
        } else if (smartEdition) {
            appName = (String) CollectionsKt.last(packageParts);
        } else {
            appName = "ReaderApp";
        }
        // Set before DataStorage and the preferences lookup below, which both read
        // AppSettings.sharedValue.
        AppSettings.sharedValue = appName;

        // Creates the main-thread Handler only if none exists, so an earlier one is kept.
        if (AppUtils.mainHandler == null) {
            AppUtils.mainHandler = new Handler(Looper.getMainLooper());
        }

        // The receiver is kept in StorageUtils and registered for mount and unmount broadcasts on
        // file URIs; a failed registration is only logged, and updateStorageState still reads the
        // state once right away.
        StorageUtils.appContext = context;
        StorageUtils.storageReceiver = new app.dialog.ServiceBroadcastReceiver();
        IntentFilter storageFilter = new IntentFilter();
        storageFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        storageFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        storageFilter.addDataScheme("file");
        try {
            context.registerReceiver(StorageUtils.storageReceiver, storageFilter);
        } catch (Exception e) {
            LogRouter.broadcast.errorThrowable("DataStorage", e);
        }
        StorageUtils.updateStorageState();
        // The storage folder takes the app name chosen above, for example weekly in a smart
        // edition.
        StorageUtils.folderName = AppSettings.sharedValue;

        AppUtils.init(context);
        // A PublishSubject delivers only items emitted after a subscriber joins, so connectivity
        // changes published before a subscription are not replayed.
        AppUtils.connectivity = PublishSubject.create();
        AppUtils.offlineMode = context.getResources().getBoolean(R.bool.offline_mode);
        AppUtils.appContext = context;

        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Unlike the storage receiver, this registration is not inside a try, so a failure here
        // aborts construction.
        context.registerReceiver(new ConnectivityReceiver(), connectivityFilter);

        ServiceRequest.isInstantApp = InstantApps.isInstantApp(context);
        HashMap<String, String> serverPaths = ServiceRequest.serverUrls;
        // The table maps a server key to a path: Productive comes from a string resource and the
        // test keys are fixed. ServiceRequest.serverKey selects the entry and defaults to
        // Productive.
        serverPaths.put("Productive", context.getString(R.string.server_path));
        serverPaths.put("test/dq", "test/dq/services");
        serverPaths.put("test/devbox", "test/devbox-dq/services");
        serverPaths.put("test/qa", "test/qa/services");
        ServiceRequest.serverKey = "Productive";
        // The preferences file is named after the app name and opened with mode 0, MODE_PRIVATE.
        // Only when debug_mode is true does the stored debug_mode.server_mode replace the key,
        // falling back to Productive when that entry is absent.
        SharedPreferences preferences = context.getSharedPreferences(AppSettings.sharedValue, 0);
        if (preferences.getBoolean("debug_mode", false)) {
            ServiceRequest.serverKey = preferences.getString("debug_mode.server_mode", "Productive");
        }

        // SSLContext.getInstance throws NoSuchAlgorithmException only when no provider offers TLS;
        // only then is ProviderInstaller asked to install one, and its failure is logged as a
        // warning rather than thrown.
        try {
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception installError) {
                LogRouter.broadcast.warnThrowable("ProviderInstaller", installError);
            }
        }

        // React to catalog events published on the event bus
        CompositeDisposable disposables = UpdaterRegistry.disposables;
        // ServicePairEvent goes to CatalogResetHandler and ServiceFlagEvent to
        // ServiceRemovedHandler; disposing UpdaterRegistry.disposables ends both subscriptions.
        Flowable resetEvents = RxBus.instance.observe(ServicePairEvent.class);
        Scheduler scheduler = Schedulers.computation();
        // Both handlers run on the same scheduler, and their subscriptions are added to
        // UpdaterRegistry.disposables.
        disposables.add(resetEvents.observeOn(scheduler).subscribe(CatalogResetHandler.INSTANCE));
        UpdaterRegistry.disposables.add(RxBus.instance.observe(ServiceFlagEvent.class).observeOn(scheduler).subscribe(ServiceRemovedHandler.INSTANCE));

        // The module objects are stored in fields before the core graph is built, so the second
        // graph below can reuse the same instances.
        AppModule appModule = new AppModule(context);
        appComponentHolder = appModule;
        sessionHolder = new ScreenMetrics();
        adHolder = new ModuleScope();
        Dependencies dependencies = new Dependencies();
        locationHolder = dependencies;
        AnalyticsModule analyticsModule = new AnalyticsModule();
        adsModule = analyticsModule;
        this.errorHandler = errorHandler;
        // Each module is checked before it reaches the graph; the local named adsModule holds the
        // FrameworkHolder, not the AnalyticsModule kept in the field of that name.
        Objects.requireNonNull(dependencies);
        ScreenMetrics sessionModule = sessionHolder;
        Objects.requireNonNull(sessionModule);
        ModuleScope moduleScope = adHolder;
        Objects.requireNonNull(moduleScope);
        FrameworkHolder adsModule = this.errorHandler;
        Objects.requireNonNull(adsModule);
        Preconditions.checkBuilderRequirement(appModule, AppModule.class);
        Preconditions.checkBuilderRequirement(adsModule, FrameworkHolder.class);
        // The graph is built once here; each DoubleCheck.lazy wrapper below holds a provider, while the
        // plain fields call get() at once and so build those objects during construction.
        AppComponent2 component = new AppComponent2(appModule, moduleScope, dependencies, adsModule, sessionModule, null);
        graph = component;

        // provideContext throws if AppModule holds a null context; here it returns the context
        // passed to the constructor.
        appContext = ContextFactory.provideContext(appModule);
        serviceStateManager = component.locationTracker.get();
        pressMediatorProvider = DoubleCheck.lazy(component.mediaPicker);
        analyticsProvider = DoubleCheck.lazy(component.pageLoader);
        userProfileProvider = DoubleCheck.lazy(component.clockGate);
        sessionProvider = DoubleCheck.lazy(component.preferences);
        settingsProvider = DoubleCheck.lazy(component.cacheStore);
        homeRepoProvider = DoubleCheck.lazy(component.profileCache);
        issueRepoProvider = DoubleCheck.lazy(component.avatarCache);
        libraryRepoProvider = DoubleCheck.lazy(component.thumbnailCache);
        shelfRepoProvider = DoubleCheck.lazy(component.imageLoader);
        apiClientProvider = DoubleCheck.lazy(component.networkMonitor);
        preferencesStore = component.eventRouter.get();
        remoteConfig = component.batchSender.get();
        readerStateProvider = DoubleCheck.lazy(component.syncCallbacks);
        pageLoaderProvider = DoubleCheck.lazy(component.eventQueue);
        documentStoreProvider = DoubleCheck.lazy(component.notificationSink);
        billingHelper = component.syncStarter.get();
        notificationProvider = DoubleCheck.lazy(component.authManagerProvider);
        deviceSettings = component.keyStore.get();
        dataStorageHelper = component.databaseHelper.get();
        syncProvider = DoubleCheck.lazy(component.httpClient);
        // The remote config repository starts at startup; each map it publishes (the cached one,
        // then the fetched one) is applied onto the app's settings.
        ConfigBundle configBundle = component.cookieStore.get();
        configBundle.repo.configSubject.subscribe(new ConfigMapConsumer<>(configBundle));
        billingProvider = DoubleCheck.lazy(component.syncScheduler);
        downloadProvider = DoubleCheck.lazy(component.contentProvider);
        documentLoader = component.userInterestCacheProvider.get();
        configStoreProvider = DoubleCheck.lazy(component.locationSource);
        themeProvider = DoubleCheck.lazy(component.logger);
        issueManager = component.issueManagerProvider.get();
        timeProvider = new EmptyHolder();
        // Must come after the settingsProvider assignment, because getSettings reads that field;
        // the smart flow flag is passed as a boolean read at this moment.
        smartFlowSettings = new SmartFlowSettings(getSettings().isSmartFlowEnabled());
        collectionsRepository = component.settingsStore.get();
        issueCacheProvider = DoubleCheck.lazy(component.issueCacheProvider);
        catalogLoaderProvider = DoubleCheck.lazy(component.retryPolicy);
        readerSettingsProvider = DoubleCheck.lazy(component.readerSettingsProvider);
        connectivityProvider = DoubleCheck.lazy(component.sessionRepository);

        // A second graph reuses the same module objects, so AppModule, ModuleScope and
        // FrameworkHolder are shared with the main graph, while Dependencies, DeviceManagementModule and the
        // payment AppModule are new instances.
        ModuleScope featureModuleScope = adHolder;
        Objects.requireNonNull(featureModuleScope);
        AppModule featureAppModule = appComponentHolder;
        Objects.requireNonNull(featureAppModule);
        // sessionHolder is only checked here; the second graph is not given it.
        Objects.requireNonNull(sessionHolder);
        AnalyticsModule featureAnalyticsModule = analyticsModule;
        Objects.requireNonNull(featureAnalyticsModule);
        FrameworkHolder featureAdsModule = this.errorHandler;
        Objects.requireNonNull(featureAdsModule);
        Preconditions.checkBuilderRequirement(featureAppModule, AppModule.class);
        DeviceManagementModule appModule2 = new DeviceManagementModule();
        Preconditions.checkBuilderRequirement(featureAdsModule, FrameworkHolder.class);
        app.payment.AppModule paymentModule = new app.payment.AppModule();
        // Because this Dependencies is a new object, getHostConfig, which reads locationHolder,
        // does not see its contents.
        Dependencies featureDependencies = new Dependencies();
        // The second graph is stored in the static ServiceLocatorHolder.component rather than in
        // this container, so constructing another container replaces it.
        ServiceLocatorHolder.component = new AppComponent(featureAppModule, featureModuleScope, appModule2,
                featureAdsModule, featureAnalyticsModule, paymentModule, featureDependencies, null);

        startupActions.add(new MyNewspapersFavoriteSync(ConflictPolicy.Merge));
    }

    /**
     * The core graph, on which the feature graphs are built.
     */
    public final AppComponent2 getCoreComponent() {
        // The cast holds because the constructor always assigns an AppComponent2; it throws
        // ClassCastException if graph is later set to another AppGraph.
        return (AppComponent2) graph;
    }

    /**
     * Returns the same AppModule that both graphs were built with.
     */
    public final AppModule getApiModule() {
        return appComponentHolder;
    }

    public final ModuleScope getStorageModule() {
        return adHolder;
    }

    /**
     * This getter and the similar ones below resolve their Lazy field, so the first call builds
     * the object through the graph and later calls return that same object.
     */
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

    /**
     * getHomeRepository returns the NewspaperGroupTable from shelfRepoProvider, and
     * getShelfRepository returns the CountryLinkTable from homeRepoProvider; the getter names do
     * not match the field names.
     */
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
     * Builds a new OrderHelper on each call. Most dependencies are resolved now, which builds them
     * on first use, but readerStateProvider and notificationProvider are passed still wrapped, so
     * the helper decides when ProfileRepository and AuthManager are built. getHostConfig throws if
     * the Navigator is null.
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

    /**
     * Gets its OrderHelper from createActivityHelper, then gives a new IssueOpener the same
     * Navigator and the DialogFactory and MyLibraryCatalog providers, still as Lazy.
     */
    public final IssueOpener createPresenter(BaseReaderActivity activity) {
        OrderHelper orderHelper = createActivityHelper(activity);
        Navigator hostConfig = getHostConfig();
        Lazy<DialogFactory> userProfileProvider = this.userProfileProvider;

        Lazy<MyLibraryCatalog> pressMediatorProvider = this.pressMediatorProvider;
        return new IssueOpener(activity, orderHelper, hostConfig, userProfileProvider, pressMediatorProvider);
    }

    /**
     * Reads the Navigator from the Dependencies given to the core graph and throws
     * NullPointerException when it is null, rather than returning null.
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

    /** Subscription status lookups (the hub's start-up check); set by AppInitializer once the container exists. */
    public app.subscriptions.sync.SubscriptionManager subscriptionManager;

    public final ServiceReachability getBillingClient() {
        return billingProvider.get();
    }

    public final AuthManager getNotificationHub() {
        return notificationProvider.get();
    }

    public final DialogFactory getUserProfile() {
        return userProfileProvider.get();
    }

    /** The session's settings: the user settings, whose session flag start-up clears. */
    public final AppSettings2 getSessionSettings() {
        return getSettings();
    }

    /**
     * NetworkMonitorFactory reads the push id through getInstance().getSettings(), so that path
     * works only after the container has been stored in instance.
     */
    public final AppSettings2 getSettings() {
        return settingsProvider.get();
    }

}
