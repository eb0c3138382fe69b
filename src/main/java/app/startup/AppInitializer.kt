/*
 * Builds the app's object graph at process start. It gets the shared AppContainer, fills its slots
 * with navigation, tabs, ad, download, auth and subscription objects, and then puts Dagger
 * components into static holders. The isKyoskoymas flag on the session manager is checked three
 * separate times, and each time it picks the Kym variant of navigation, tabs and the web link
 * extender. Steps run strictly in order: navigation is stored before the tabs read it back, and
 * appComponent and the trackers come after every other step. The companion init keeps the finished
 * object in a static field.
 */
package app.startup

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.account.devices.favorites.ConflictPolicy
import app.ads.AdRepository
import app.view.util.AppUtils
import app.di.component.AppComponent as AccountsComponent
import app.di.component.AppComponentImpl as DaggerAccountsComponent
import app.auth.provider.FacebookAuthProvider
import app.auth.provider.GoogleAuthProvider
import app.auth.provider.LibraryAuthProvider
import app.auth.provider.TwitterAuthProvider
import app.catalog.subscription.CatalogBundleLoader
import app.dialog.Resource
import app.core.device.DeviceInfoProvider
import app.core.weather.KymWeather
import app.di.FrameworkHolder
import app.di.DaggerNewspaperViewComponent
import app.di.DaggerPublicationsControllerComponent
import app.di.NewspaperViewComponent
import app.di.PublicationsControllerComponent
import app.di.AppContainer
import app.feed.ad.factory.EmptyAdViewFactory
import app.feed.refresh.RefreshConsumer
import app.interests.UserInterestCache
import app.main.tasks.alert.AppToken
import app.main.tasks.TrackingParams
import app.navigation.AppNavigation
import app.navigation.KymNavigation
import app.navigation.NavigationTabs
import app.navigation.SimpleNavigationTabs
import app.navigation.ViewControllerFactory
import app.oem.OemControllers
import app.onboarding.OnboardingStatusService
import app.radio.di.RadioComponent as DaggerRadioComponent
import app.radio.di.ComponentFactory as RadioComponent
import app.rx.RxBus
import app.subscription.events.ClearCacheEvent
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebLinkExtender
import io.piano.android.id.PianoId
import io.piano.android.id.facebook.FacebookOAuthProvider
import io.piano.android.id.google.GoogleOAuthProvider
import j.a.a.a.download.DownloadServiceClient

/**
 * The constructor is private, so the companion init is the only way to build it, and all the
 * wiring runs in this init block.
 */
class AppInitializer private constructor(context: Context, trackingParams: TrackingParams) {

    val appComponent: AppComponent

    init {
        // This one FrameworkHolder is passed to the container and later to both
        // NewspaperViewComponent and appComponent, so all three share the same ad view factory
        // object.
        val adFactoryModule = FrameworkHolder(EmptyAdViewFactory())
        val container = AppContainer.getOrCreate(context, adFactoryModule)
        container.issueCacheProvider.get().subscribeToSource()

        if (container.sessionManager.featureFlags.isGigyaEnabled) {
            Gigya.secureActivityWindow(true)
            // The cast throws ClassCastException unless the context is an Application, so callers
            // must pass the application context whenever Gigya is enabled.
            Gigya.setApplication(context as Application)
            Gigya.getInstance(GigyaAccount::class.java).init(container.sessionManager.oemBuildParams.gigyaApiKey)
        }

        val appConfiguration = container.sessionManager
        val serviceManager = container.syncManager
        val generalInfo = container.deviceSettings
        val subscriptionRepository = container.serviceStateManager
        val newspaperProvider = container.libraryRepository
        val serviceReachability = container.billingClient
        val viewControllerFactory = ViewControllerFactory(container.sessionManager)
        // A Kym build gets KymNavigation, which also needs an AppToken and the library repository.
        // Every other build gets a plain AppNavigation.
        val navigation: AppNavigation = if (appConfiguration.appBuild.isKyoskoymas) {
            KymNavigation(context,
                    appConfiguration,
                    AppToken(serviceManager, generalInfo, subscriptionRepository),
                    newspaperProvider,
                    serviceManager,
                    serviceReachability,
                    viewControllerFactory)
        } else {
            AppNavigation(context, appConfiguration, serviceManager, serviceReachability, viewControllerFactory)
        }
        // The navigation has to be stored before the next block, because container.hostConfig is
        // read back and cast to AppNavigation there.
        container.locationHolder.store = navigation

        val tabsConfiguration = container.sessionManager
        // The cast throws if hostConfig does not hold an AppNavigation. KymNavigation passes
        // because it is declared as an AppNavigation above.
        val currentNavigation = container.hostConfig as AppNavigation
        container.navigationBarController = if (tabsConfiguration.appBuild.isKyoskoymas) {
            NavigationTabs(tabsConfiguration, currentNavigation)
        } else {
            SimpleNavigationTabs(tabsConfiguration, currentNavigation)
        }
        container.cachePrefs = KymWeather()
        container.deviceInfo = DeviceInfoProvider(context)

        // This AppToken is a second instance built from the same three container values as the one
        // given to KymNavigation. Non-Kym builds leave container.clock unassigned here.
        if (container.sessionManager.appBuild.isKyoskoymas) {
            val appToken = AppToken(container.syncManager, container.deviceSettings, container.serviceStateManager)
            container.clock = KymWebLinkExtender(context, appToken, container.syncManager)
        }

        container.startupActions.add(OnboardingStatusService(ConflictPolicy.Merge))

        container.catalogBundleLoader = CatalogBundleLoader(context)

        container.downloadControl = DownloadServiceClient(context)
        container.subscriptionManager = app.subscriptions.sync.SubscriptionManager()

        container.adRepository = AdRepository(context, container.sessionManager, container.syncManager)

        container.documentLoader = UserInterestCache(context)

        container.newsfeedViewHolderFactory = OemControllers.newControllerFor(AppUtils.getInstance())

        AppUtils.setup(container.appContext)

        // Every ClearCacheEvent posted on RxBus is passed to a RefreshConsumer that holds the
        // container. The returned subscription is not kept, so this code never disposes it.
        RxBus.instance.observe(ClearCacheEvent::class.java).subscribe(RefreshConsumer(container))

        val authManager = container.notificationHub

        // Google sign-in is added only when Play services reports SUCCESS. Any other status, such
        // as missing or needing an update, leaves the "google" key unset.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            authManager.providers["google"] = GoogleAuthProvider()
        }

        // TextUtils.isEmpty is true for null or zero-length text, so the Facebook and Twitter
        // providers are added only when their app id resources hold a value.
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            authManager.providers["facebook"] = FacebookAuthProvider()
        }

        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            authManager.providers["twitter"] = TwitterAuthProvider(context)
        }

        // The library provider is registered unconditionally, so every build has at least this one
        // provider.
        authManager.providers["library"] = LibraryAuthProvider(context)

        val offlineStore = container.serviceStateManager
        val service = offlineStore.serviceManager.getDefaultService()

        // Without a default service nothing is published. A service with a cached subscription
        // pushes it at once as Resource.Success, and one without a subscription is handed to
        // subscribeToService instead.
        if (service != null) {
            if (service.subscription != null) {
                val serviceSubject = offlineStore.getServiceSubject(service)
                val subscription = service.subscription!!
                serviceSubject.onNext(Resource.Success(subscription))
            } else {
                offlineStore.subscribeToService(service)
            }
        }

        val userSettings = container.settings
        val experimentEnabled = container.sessionManager.onboardingSettings.isOnboardingSupported
        // The experiment flag is written before initOnboardingFlags is called on the next line, so
        // the stored value is already in place when it runs.
        userSettings.statePrefs.edit().putBoolean("show_onboarding_experiment_state", experimentEnabled).apply()
        container.settings.initOnboardingFlags()

        val ppEndpoint = AppContainer.getInstance().sessionManager.oemBuildParams.pianoClientBaseUrl
        val ppAid = AppContainer.getInstance().sessionManager.oemBuildParams.pianoClientId
        // Both the endpoint and the aid must be non-empty. If either is empty, Piano ID is not set
        // up and neither OAuth provider is attached.
        if (ppEndpoint.isNotEmpty() && ppAid.isNotEmpty()) {
            // Piano ID client is created once and kept in a static field.
            // Later runs reuse it, along with the endpoint and aid it was first built with.
            val pianoIdClient = PianoId.init(ppEndpoint, ppAid)
            pianoIdClient.with(GoogleOAuthProvider())
            pianoIdClient.with(FacebookOAuthProvider())
        }

        // The component holders below each get a component built from the same coreComponent, so
        // they share its dependencies.
        NewspaperViewComponent.instance = DaggerNewspaperViewComponent
                .builder()
                .adFactoryModule(adFactoryModule)
                .adsModule(container.adsModule)
                .coreComponent(container.coreComponent)
                .build()

        RadioComponent.FactoryHolder.current = DaggerRadioComponent
                .builder()
                .coreComponent(container.coreComponent)
                .build()

        AccountsComponent.Singletons.component = DaggerAccountsComponent
                .builder()
                .coreComponent(container.coreComponent)
                .build()

        // These modules come from AppContainer.getInstance() rather than the local container.
        PublicationsControllerComponent.instance = DaggerPublicationsControllerComponent
                .builder()
                .apiModule(AppContainer.getInstance().apiModule)
                .coreComponent(AppContainer.getInstance().coreComponent)
                .storageModule(AppContainer.getInstance().storageModule)
                .adsModule(AppContainer.getInstance().adsModule)
                .adFactoryModule(AppContainer.getInstance().errorHandler)
                .build()

        // appComponent is built last among the components, from the same modules as the
        // publications component except that it uses the local adFactoryModule.
        appComponent = DaggerAppComponent
                .builder()
                .apiModule(container.apiModule)
                .coreComponent(container.coreComponent)
                .storageModule(container.storageModule)
                .adsModule(container.adsModule)
                .adFactoryModule(adFactoryModule)
                .build()

        // Trackers are added in list order, and an empty list adds none.
        for (tracker in trackingParams.trackers) {
            container.preferencesStore.addTracker(tracker.provideTracker())
        }

        // The wiring is built: screens that wait for the session may go on
        appConfiguration.state.initialized = true
    }

    companion object {
        /**
         * This field is lateinit, so reading it before init has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: AppInitializer

        /**
         * Builds the wiring once for the process and keeps it in instance.
         */
        @JvmStatic
        fun init(context: Context, trackingParams: TrackingParams): AppInitializer {
            // Each call runs the whole constructor again and replaces instance, which also
            // re-registers the RxBus subscription and the tracker list.
            instance = AppInitializer(context, trackingParams)
            return instance
        }
    }
}
