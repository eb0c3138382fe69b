/*
 * Turns build resources into one runtime configuration object. The constructor reads booleans,
 * strings and numbers through the Context, parses them with toBoolean or toInt, and packs them
 * into nested data-class groups. Other code reads these groups as properties, or as Java fields
 * for @JvmField members. The init block runs in a fixed order: it records device, OS and app
 * descriptions into ReadingMapSession, then derives the build identity and the operating mode,
 * then builds the feature, navigation, catalog, settings, reading and OEM groups. Several of those
 * groups combine raw resource flags with appMode, Play services availability or groups built
 * earlier. applyLocale pushes a caller-set locale into the process and resources, and
 * isCatalogVisible combines navigation and SDK options.
 */
package app.settings2

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.catalog2.Language
import app.readingmap.model.ReadingMapSession
import app.util.ValueUtils
import app.view.util.AppUtils
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.instantapps.InstantApps
import com.google.gson.JsonObject
import com.evsanor.elpaisandroid.R
import java.util.Locale

/**
 * Every configured value is read once, in init, from the Context's resources. Later resource
 * changes never reach these groups. The only way a value changes is when code writes one of the
 * var fields directly.
 */
class AppSettings(val context: Context) {
    /**
     * Null means no override. The property initializer runs before init, so the locale is still
     * null when init calls applyLocale. That makes the call at construction a no-op. A caller must
     * set this field and call applyLocale again for an override to take effect.
     */
    var locale: Locale? = null

    /**
     * fromValue maps by ordinal, so the entry order is part of the resource format. Reordering
     * More, About or Unknown changes what each stored number means.
     */
    enum class OnlineViewLocation {
        More, About, Unknown;
        companion object {
            /**
             * The catch covers both a non-numeric string and an out-of-range index. For example,
             * "1" gives About and "2" gives Unknown itself, while "3", "-1" and "x" all fall back
             * to Unknown.
             */
            fun fromValue(value: String) = try { values()[value.toInt()] } catch (e: Exception) { Unknown }
        }
    }

    /**
     * Unlike the other enums here, fromValue has no fallback and returns null for anything but 0
     * or 1. init applies !! to the result, so the sdk_auth_type resource must hold exactly 0 or 1,
     * or construction throws.
     */
    enum class AuthType(val value: Int) {
        JWT(0), ServiceName(1);
        companion object {
            /**
             * A linear search over the two entries that returns null when no value matches.
             */
            fun fromValue(value: Int) = values().firstOrNull { it.value == value }
        }
    }
    /**
     * init builds this with eleven positional arguments in declaration order, then names authType.
     * Inserting or reordering any field before exitButtonText would silently shift which resource
     * lands in which flag. forceWakeLock is never passed, so it stays false.
     */
    data class SdkModeOptions(
            @JvmField var allowAddAccount: Boolean = true,
            var disableSuggestInstallPressReader: Boolean = false,
            @JvmField var showExitButton: Boolean = false,
            @JvmField var showHomeFeedButton: Boolean = false,
            @JvmField var showCatalogButton: Boolean = false,
            @JvmField var showMyLibraryButton: Boolean = false,
            @JvmField var showAccountsButton: Boolean = false,
            @JvmField var showSettingsButton: Boolean = false,
            var showBookmarksButton: Boolean = false,
            var exitButtonText: String,
            var forceWakeLock: Boolean = false,
            var authType: AuthType
    )
    /**
     * Filled positionally from five locals in init. Field order has to match the argument order
     * there.
     */
    data class NavigationOptions(
            var isHelpEnabled: Boolean = false,
            var isOpinionTrends: Boolean = false,
            var isHotSpotMapEnabled: Boolean = false,
            var isSettingsToolbarEnabled: Boolean = false,
            var isCatalogEnabled: Boolean = false
    )

    /* Current installed application product */
    data class AppBuild(val isKyoskoymas: Boolean, val isTimesUK: Boolean, @JvmField val visibilityFilterEnabled: Boolean = false, val isShop: Boolean = false) {
        /* The database upgrades and the data-management settings run for every build */
        @JvmField val enabled: Boolean = true
    }

    /* Current operation mode */
    data class AppMode(
            @JvmField val isSmartEdition: Boolean,
            val isInstantApp: Boolean,
            val isOfflineMode: Boolean,
            @JvmField var isSdkMode: Boolean,
            var isSdkSimplifiedMode: Boolean,
            val isLiteMode: Boolean = false,
            // Java callers read these two as fields
            @JvmField var readOnly: Boolean = false,
            @JvmField var enabled: Boolean = false,
            // Set while the hotspot button is to stay out of sight
            @JvmField var hotspotHidden: Boolean = false,
            // Launched from an app link (none here)
            val isAppLink: Boolean = false,
            // Modes the build does not configure: each stays off (Java reads them as fields)
            @JvmField var singleServiceMode: Boolean = false,
            @JvmField var premiumOnly: Boolean = false,
            @JvmField var rssCopyright: Boolean = false,
            @JvmField var hideImages: Boolean = false,
            @JvmField var shareEnabled: Boolean = false,
            @JvmField var notificationsDisabled: Boolean = false
    )

    /* List of application features in runtime */
    data class FeatureFlags(
            var isSmartFlowEnabled: Boolean = false,
            var isInterestSearchEnabled: Boolean = false,
            var isArticleSearchV2Enabled: Boolean = false,
            var isSmartSearchEnabled: Boolean = false,
            var isNewsfeedEnabled: Boolean = false,
            var isBookmarksEnabled: Boolean = false,
            var isBookmarksDialogEnabled: Boolean = false,
            var isBookmarksPageSetsEnabled: Boolean = false,
            var isOpinionEnabled: Boolean = false,
            var isGooglePlayEnabled: Boolean = false,
            var isUserChannelEnabled: Boolean = false,
            var isHideSharing: Boolean = false,
            var isVoteEnabled: Boolean = false,
            var isCommentsEnabled: Boolean = false,
            var isHotspotsEnable: Boolean = false,
            var isBeaconsEnabled: Boolean = false,
            var isTranslateEnabled: Boolean = false,
            var isSocialSigninEnabled: Boolean = false,
            var isPianoSigninEnabled: Boolean = false,
            var isGigyaEnabled: Boolean = false,
            var isFavouriteEnabled: Boolean = false,
            var isRadioSupported: Boolean = true,
            var screenshotDisabledCids: List<String> = emptyList(),
            var isHideRegister: Boolean = false,
            var isShowCustomerSupport: Boolean = false,
            var isThemeSwitchingEnabled: Boolean = false,
            var isNewPaymentFlowEnabled: Boolean = false,
            var useSystemRateUs: Boolean = false,
            var hyphenationDisabled: Boolean = false,
            var showIssuesAutoCleanupOption: Boolean = true,
            var isIapAllowed: Boolean = true,
            var rateUsPromptDisabled: Boolean = true,
            var ssoOnly: Boolean = false,
            // Features the build does not configure: each stays off (Java reads them as fields)
            @JvmField var premium: Boolean = false,
            @JvmField var premiumFlows: Boolean = false,
            @JvmField var subscriptionEnabled: Boolean = false,
            @JvmField var paymentsEnabled: Boolean = false,
            @JvmField var newOnboarding: Boolean = false,
            @JvmField var hideSearchContext: Boolean = false
    )
    /**
     * init passes all nineteen values positionally, in this exact order. The defaults therefore
     * only apply when some other caller constructs the class. Adding or reordering a field shifts
     * every resource after it into the wrong slot.
     */
    data class SettingsOption(
            var isInfoEnabled: Boolean = false,
            var isTipsEnabled: Boolean = false,
            var isDataStoragePathEnabled: Boolean = false,
            var isBackgroundUpdatesEnabled: Boolean = false,
            @JvmField var isSmartZoomEnabled: Boolean = false,
            @JvmField var isFullscreenEnabled: Boolean = false,
            @JvmField var isFullscreenHighlightsEnabled: Boolean = false,
            @JvmField var isPostponeSleepEnabled: Boolean = false,
            var prefFeedbackEmail: String? = null,
            var prefFeedbackPhoneNumber: String? = null,
            var autoCleanupDefault: Int = -1,
            var isAccountManagementEnabled: Boolean = false,
            var isDeviceAccountManagementEnabled: Boolean = false,
            var isSubscriptionManagementEnabled: Boolean = false,
            @JvmField var isRadioSupport: Boolean = false,
            @JvmField var isLocalTTSAvailable: Boolean = false,
            var isSubscriptionChangeAllowed: Boolean = false,
            var isCreditCardManagementEnabled: Boolean = false,
            var showTimeLimitedLicenseDialog: Boolean = false
    )
    /**
     * The web id string is stored as read. It is never checked against the enable flag, so it can
     * be non-empty while analytics is off.
     */
    data class AnalyticsSettings(
            @JvmField var isEnableGoogleAnalytics: Boolean = false,
            @JvmField var googleAnalyticsWebId: String? = null
    )
    /**
     * The first eleven fields come positionally from init. The fields after isShowTrialAlert are
     * never passed there and keep their defaults. updateInterval is in milliseconds.
     */
    data class CatalogSettings(
            var defaultAppPanel: Int,
            var booksSection: Boolean,
            var usePublicationDetailsAsOrderView: Boolean,
            var presentIssueAsExemplar: Boolean,
            var nonContextualSearchEnabled: Boolean,
            var issueOpenOrderIfNotDownloaded: Boolean,
            var issueOpenOrderAllowDirectOpen: Boolean,
            @JvmField var updateInterval: Int,
            var issueBalanceAlert: Int,
            @JvmField var cidPrivilege: String,
            var isShowTrialAlert: Boolean,
            var alwaysWaitForCatalog: Boolean = false,
            @JvmField var showRegions: Boolean = false,
            // Trial days left below which the account screen warns; 0 = no warning
            @JvmField var creditsThreshold: Int = 0,
            // The catalog keeps its own order / shows publication dates: both off here
            var customOrder: Boolean = false,
            var showPublicationDates: Boolean = false
    )
    /**
     * Filled positionally in init. The terms_of_use_url resource lands in legalUrl.
     */
    data class AboutInfoSettings(
            var facebookUrl: String? = null, var twitterUrl: String? = null,
            var instagramUrl: String? = null, var youtubeUrl: String? = null,
            var privacyPolicyUrl: String? = null, var legalUrl: String? = null
    )
    /**
     * init builds this with named arguments, so order does not matter here.
     * isOfflineActionsSupported, addCornerPageMenu, pageviewImpressionThreshold (5000),
     * systemFont, kymReadThreshold and returnToIssues are not passed and keep the defaults shown.
     */
    data class ReadingSettings(
            var minArticleWidth: Int = 0,
            var isAddWatermark: Boolean = true,
            var watermarkFormat: String = "",
            var isArticleToolbarPageViewButtonEnabled: Boolean = false,
            var isArticleToolbarListenButtonEnabled: Boolean = false,
            var isArticleToolbarCopyEnabled: Boolean = false,
            // if true, treat '#word' as single hashtag(facebook,
            // twitter) instead of seperate objects ( hashtag sign and the word as link)
            var isArticleHashsymbolInHashtagEnabled: Boolean = false,
            var isArticleOnlineShowByLine: Boolean = false,
            var isOfflineActionsSupported: Boolean = false,
            var showSimilarArticle: Boolean = false,
            var isNavigationPanelEnabled: Boolean = true,
            var showBookmarkSection: Boolean = true,
            var addCornerPageMenu: Boolean = false,
            var showLongTapMenuForEmptyArticle: Boolean = false,
            var openArticleInSeparateViewController: Boolean = true,
            @JvmField var singleTapZoomDefault: Boolean = false,
            var showSection: Boolean = false,
            var channelFeedArticleAccessMode: ChannelFeedArticleAccessMode = ChannelFeedArticleAccessMode.Free,
            var channelFeedArticleAccessModeTrial: Boolean = false,
            var localTTSDefault: Boolean = false,
            var isZoomInOnPageViewSwitchEnabled: Boolean = true,
            var pageviewImpressionThreshold: Int = 5000,
            @JvmField var systemFont: Boolean = false,
            // Reading time (ms) after which an article counts as read; the analytics config sets it
            @JvmField var kymReadThreshold: Int = 0,
            // Closing the smart flow returns to the issues list: off here
            @JvmField var returnToIssues: Boolean = false
    )

    /**
     * init passes thirty-five positional arguments, from publisherChannel through
     * publicationDetailsSupplementsSort. hideBackButton and everything after it keep their
     * defaults. newsFeedApi is a var because init may overwrite it after construction when the
     * parsed value is Unknown.
     */
    data class OemBuildParams(
            @JvmField var publisherChannel: String = "",
            var publisherPushTopicChannel: String = "",
            @JvmField var homeCollectionId: String = "",
            var homeCollectionName: String = "",
            var mandatoryAuthorization: Boolean = false,
            var singleTitleMode: Boolean = false,
            var showFreeIcon: Boolean = false,
            var showSplashLogin: Boolean = false,
            var bundlesSupported: Boolean = false,
            var sampleIssuesCids: List<String> = emptyList(),
            @JvmField var useWebRegistration: Boolean = false,
            @JvmField var registrationUrl: String = "",
            var updateAccountUrl: String = "",
            var selectBestFrontImage: Boolean = false,
            var hideRegister: Boolean = false,
            var passwordRecoveryUrl: String = "",
            @JvmField var webUpdateSubscriptionUrl: String = "",
            var newsFeedApi: FeedType = FeedType.None,
            var autodownloadPromptCount: Int = 0,
            var autodownloadPromptDaysDelay: Int = 0,
            var isFreeApp: Boolean = false,
            @JvmField var skipLibraryHubPage: Boolean = false,
            var onlineViewParams: OnlineViewParams = OnlineViewParams("", "", OnlineViewLocation.Unknown),
            var manageDevicesUrl: String = "",
            var showFreeIconOnboarding: Boolean = false,
            var checkDownloadLicense: Boolean = false,
            var showGdprConsentBanner: Boolean = false,
            var isPopupArticleView: Boolean = false,
            var pianoClientId: String = "",
            var pianoClientBaseUrl: String = "",
            var brazeApiKey: String = "",
            var gigyaApiKey: String = "",
            var gigyaScreenSet: String = "",
            var gigyaStartScreen: String = "",
            var publicationDetailsSupplementsSort: SupplementsSort = SupplementsSort.Privilege,
            var hideBackButton: Boolean = false,
            @JvmField var useNativeFlow: Boolean = false,
            var hideTryForFree: Boolean = false,
            var cardLayoutEnabled: Boolean = false,
            var isAccountHidden: Boolean = false,
            // Purchase and sign-in options the build does not configure (Java reads them as fields)
            @JvmField var purchaseEnabled: Boolean = false,
            @JvmField var productIds: List<String> = emptyList(),
            @JvmField var directSignIn: Boolean = false,
            @JvmField var sharingEnabled: Boolean = false,
            // The publications hub offers in-app purchases of publications: not configured here
            var hasPublicationsIAP: Boolean = false
    )

    /**
     * fromValue falls back to Free for any number outside 0 to 2. For example, 5 gives Free, the
     * least restrictive mode.
     */
    enum class ChannelFeedArticleAccessMode(val value: Int) {
        Free(0), RequiresLogin(1), RequiresSubscription(2);
        companion object {
            fun fromValue(value: Int) = ChannelFeedArticleAccessMode.values().firstOrNull { it.value == value } ?: Free
        }
    }

    /**
     * Unknown (-1) is distinct from None (0). fromValue returns Unknown for any unmatched number,
     * and init treats Unknown as "derive the feed type from other OEM values".
     */
    enum class FeedType(val value: Int) {
        Unknown(-1), None(0), HomeFeed(1), PublicationsRSSFeed(2), Channel(3), Bookmarks(4);
        companion object {
            /**
             * For example, 2 gives PublicationsRSSFeed, while 7 or -1 give Unknown. Both then
             * trigger the derivation in init.
             */
            fun fromValue(value: Int) = FeedType.values().firstOrNull { it.value == value } ?: Unknown
        }
    }

    /**
     * The match is on the exact lowercase string and is case-sensitive. "date" gives Date, but
     * "Date", "" or any other text gives Privilege.
     */
    enum class SupplementsSort(val value: String) {
        Date("date"), Privilege("privilege");
        companion object {
            fun fromValue(value: String) = SupplementsSort.values().firstOrNull { it.value == value } ?: Privilege
        }
    }

    /**
     * init passes only the first three fields positionally. isShowIntroPage and
     * hasSubscribedPublications keep their defaults.
     */
    data class OnboardingSettings(
            var isOnboardingSupported: Boolean = false,
            var interestPlaceholdersOrder: List<String> = emptyList(),
            var publicationPlaceholdersOrder: List<String> = emptyList(),
            var isShowIntroPage: Boolean = false,
            // The onboarding subscribed the reader to publications: nothing does here
            var hasSubscribedPublications: Boolean = false
    )
    data class TtsSettings(var isForcedLanguageEnabled: Boolean = false)

    /**
     * The banner order stays the raw resource string; nothing here splits it.
     */
    data class PublicationsHubBannersSettings(var publicationsHubBannersOrder: String)
    data class AdvertisementSettings(@JvmField var isAdvertisementDisplayEnabled: Boolean = false)
    data class OnlineViewParams(var onlineViewUrl: String, var onlineViewTitle: String, var location: OnlineViewLocation)
    /**
     * init constructs this with no arguments, so all three variants stay 0.
     */
    data class ExperimentSettings(var signInTextsVariant: Int = 0, var onboardingBannerTextsVariant: Int = 0, var publicationDetailsSubscribeButtonText: Int = 0)

    /**
     * A property initializer, so it runs before the init block.
     */
    val appName: String = context.getString(R.string.app_name)
    /**
     * Each of these vals is assigned exactly once in init, and the compiler rejects reading one
     * before its assignment. That is why init builds appMode, featureFlags and oemBuildParams
     * before the values that read them.
     */
    @JvmField val appBuild: AppBuild
    @JvmField val appMode: AppMode
    @JvmField val sdkModeOptions: SdkModeOptions
    val navigationOptions: NavigationOptions
    @JvmField val featureFlags: FeatureFlags
    @JvmField val settingsOption: SettingsOption
    @JvmField val analyticsSettings: AnalyticsSettings
    @JvmField val catalogSettings: CatalogSettings
    val aboutInfoSettings: AboutInfoSettings
    @JvmField val readingSettings: ReadingSettings
    @JvmField val oemBuildParams: OemBuildParams
    val onboardingSettings: OnboardingSettings
    val experimentSettings: ExperimentSettings
    val publicationsHubBannersSettings: PublicationsHubBannersSettings
    @JvmField val advertisementSettings: AdvertisementSettings
    /**
     * Not read from resources, so forced-language TTS stays off unless code sets it.
     */
    val tts = TtsSettings()
    var webViewerEnabled: Boolean = false
    /* The publications hub shows the explorer configuration while this is on */
    var isOemExplorer: Boolean = false
    /* Viewer thumbnails open their document ahead while this is on */
    var documentPreloadingEnabled: Boolean = false
    /* Publications go through a review workflow: off here */
    var isReviewWorkflowEnabled: Boolean = false
    /* Settings groups the publication screens read; the build configures none, each keeps its plain value */
    data class OemSettings(var enabled: Boolean = false)
    data class NewspaperDetailsSettings(var subscriptionHidden: Boolean = false, var subscriptionUrl: String = "")
    data class GeneralSettings(var syncEnabled: Boolean = false)
    data class PublicationDetailsSettings(var inlineDatePicker: Boolean = false)
    data class AppearanceSettings(var extendedToolbar: Boolean = false)
    /**
     * These groups, and the ones below, are created with their defaults and are never touched by
     * init.
     */
    val oem = OemSettings()
    val newspaperDetails = NewspaperDetailsSettings()
    val general = GeneralSettings()
    val publicationDetails = PublicationDetailsSettings()
    val appearance = AppearanceSettings()
    /* Settings groups the account and catalog code reads as fields; none is configured either */
    /* An empty externalLoginUrl means the in-app sign-in */
    data class AccountsSettings(@JvmField var externalLoginUrl: String = "")
    data class AuthenticationSettings(@JvmField var keepAuthorizationScreen: Boolean = false)
    /* No custom catalog file is configured; the download notification opens the library */
    data class ConfigSettings(@JvmField var customCatalogEnabled: Boolean = false, @JvmField var disableNotificationIntent: Boolean = false)
    /* Start-up state: AppInitializer sets initialized once it has built the app's wiring */
    class StartupState(@JvmField var initialized: Boolean = false) {
        /* Whether the app is in the foreground; nothing tracks it, so it stays false */
        @JvmField var inForeground: Boolean = false
    }
    @JvmField val accounts = AccountsSettings()
    @JvmField val authentication = AuthenticationSettings()
    @JvmField val config = ConfigSettings()
    @JvmField val state = StartupState()
    /* More groups that dialogs and readers read as fields; the build configures none, each stays off */
    data class FeaturesSettings(@JvmField var onlineStatus: Boolean = false)
    /* No demo data is served */
    data class DemoDataSettings(val isEnabled: Boolean = false)
    data class PublicationLimitsSettings(@JvmField var enabled: Boolean = false)
    data class CacheStoreSettings(@JvmField var enabled: Boolean = false)
    data class ArticlePreviewsSettings(@JvmField var enabled: Boolean = false)
    data class SearchConfigSettings(@JvmField var inlineSearchEnabled: Boolean = false)
    /* Whether the publications catalog is open to every reader; the build leaves it off, so the hub asks the subscription status */
    data class PublicationsSettings(@JvmField var enabled: Boolean = false)
    /**
     * Each of these groups is created when AppSettings is constructed, before init runs. All of
     * them start off.
     */
    @JvmField val publications = PublicationsSettings()
    @JvmField val features = FeaturesSettings()
    @JvmField val useDemoData = DemoDataSettings()
    @JvmField val publicationLimits = PublicationLimitsSettings()
    @JvmField val cacheStore = CacheStoreSettings()
    @JvmField val articlePreviews = ArticlePreviewsSettings()
    @JvmField val searchConfig = SearchConfigSettings()

    companion object {
        // Lives on the companion, so a single nullable value is shared by every AppSettings
        // instance. Java sees it as a static field.
        @JvmField var sharedValue: String? = null

        /* File name of the app's SQLite database */
        const val DATABASE_NAME = "library.db"
    }

    /**
     * Order matters throughout this block. Each group may read only groups assigned above it. For
     * example, isBookmarksEnabled reads appMode, skipLibraryHubPage reads featureFlags, and the
     * onboarding flag reads oemBuildParams.
     */
    init {
        // Runs before any group is built. It depends only on context, AppUtils and Locale, none of
        // which this constructor has set yet.
        collectDeviceInfo()

        // The second argument is the minimum Play services version required. A result of 0 is the
        // library's success code, so any missing, outdated or disabled Play services gives false.
        // That false then switches off isGooglePlayEnabled, the hotspot map and opinion trends
        // further down.
        val isPlayServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0

        // The build is identified by a substring test on the app id. Both flags can be false, and
        // the remaining AppBuild fields keep their defaults.
        val appId = context.getString(R.string.app_id)
        appBuild = AppBuild(
                appId.contains("com.evsanor.kioskoymas.android.hc"),
                appId.contains("uk.co.thetimes.epaper")
        )

        // Five positional values; every other AppMode field keeps its default. isOfflineMode and
        // isSdkSimplifiedMode read here gate many of the feature flags below.
        appMode = AppMode(
                context.resources.getBoolean(R.bool.smart_edition),
                InstantApps.isInstantApp(context),
                context.resources.getBoolean(R.bool.offline_mode),
                context.resources.getBoolean(R.bool.sdk_mode),
                context.resources.getBoolean(R.bool.sdk_simplified)
        )

        // authType is named because forceWakeLock, which sits before it, is skipped.
        sdkModeOptions = SdkModeOptions(
                context.resources.getBoolean(R.bool.sdk_allow_add_account),
                context.resources.getBoolean(R.bool.sdk_disable_suggest_install_pressreader),
                context.resources.getBoolean(R.bool.sdk_exit_button),
                context.resources.getBoolean(R.bool.sdk_homefeed_button),
                context.resources.getBoolean(R.bool.sdk_catalog_button),
                context.resources.getBoolean(R.bool.sdk_mylibrary_button),
                context.resources.getBoolean(R.bool.sdk_accounts_button),
                context.resources.getBoolean(R.bool.sdk_settings_button),
                context.resources.getBoolean(R.bool.sdk_bookmarks_button),
                context.getString(R.string.sdk_exit_button_text),
                authType = AuthType.fromValue(context.getString(R.string.sdk_auth_type).toInt())!!
        )

        // String.toBoolean is true only for "true" in any letter case. An empty or misspelled
        // resource silently reads as false.
        val isSocialSignin = context.getString(R.string.enable_social_signin).toBoolean()
        val isPianoSignin = context.getString(R.string.enable_piano_signin).toBoolean()
        val isGigyaAuth = context.getString(R.string.gigya_enabled).toBoolean()
        // Needs both the module-included boolean resource and the string flag. Either one set to
        // false turns smart flow off.
        val isSmartFlowEnabled = context.resources.getBoolean(R.bool.smart_flow_module_included) && context.getString(R.string.smart_flow_enabled).toBoolean()
        val isInterestSearchEnabled = context.getString(R.string.is_interest_search_enabled).toBoolean()
        val isArticleSearchV2Enabled = context.getString(R.string.is_article_search_v2_enabled).toBoolean()
        // Offline mode overrides the resource flag here and in the user-channel, newsfeed,
        // bookmarks, opinion and help flags.
        val isSmartSearchEnabled = context.getString(R.string.smart_search_enabled).toBoolean() && !appMode.isOfflineMode
        val isUserChannelEnabled = context.getString(R.string.user_channel_enabled).toBoolean() && !appMode.isOfflineMode
        // The newsfeed needs its flag and must not be offline. It also needs either the
        // phone-enabled resource or a screen-size category of at least 3 from AppUtils.
        val isNewsfeedEnabled = context.getString(R.string.newsfeed_enabled).toBoolean() &&
                             (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || AppUtils.screenSizeCategory >= 3) && !appMode.isOfflineMode
        // Also off in simplified SDK mode. Later this flag also forces skipLibraryHubPage on.
        val isBookmarksEnabled = context.getString(R.string.bookmarks_enabled).toBoolean() && !appMode.isOfflineMode && !appMode.isSdkSimplifiedMode
        val isBookmarksDialogEnabled = context.getString(R.string.bookmarks_dialog_enabled).toBoolean()
        val isBookmarksPageSetsEnabled = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean()
        // Reads the smart-flow string resource directly, not the combined isSmartFlowEnabled
        // above, and adds the opinion boolean resource and the offline check.
        val isOpinionEnabled = context.getString(R.string.smart_flow_enabled).toBoolean()
                            && context.resources.getBoolean(R.bool.opinion_enabled) && !appMode.isOfflineMode
        val rateUsPromptDisabled = context.getString(R.string.rate_us_disable).toBoolean()
        val isGooglePlayEnabled = context.getString(R.string.enable_google_play).toBoolean() && isPlayServices
        val isHotspotsEnabled = context.getString(R.string.hotspots_enable).toBoolean()
        val isFavouriteEnabled = context.getString(R.string.favourites_enabled).toBoolean() && !appMode.isSdkSimplifiedMode
        // An OR rather than an AND: simplified SDK mode hides sharing even when hide_sharing is
        // false.
        val isHideSharing = context.getString(R.string.hide_sharing).toBoolean() || appMode.isSdkSimplifiedMode
        val isVoteEnabled = context.getString(R.string.vote_enabled).toBoolean()
        val isCommentsEnabled = context.getString(R.string.comments_enabled).toBoolean() && !appMode.isSdkSimplifiedMode
        val isBeaconsEnabled = context.getString(R.string.beacons_enabled).toBoolean()
        val isTranslateEnabled = context.getString(R.string.translate_enabled).toBoolean()
        // Entries are trimmed and lowercased, so " ABC , def" becomes ["abc", "def"]. An empty
        // resource still yields a one-element list holding "", not an empty list.
        val screenshotDisabledCids = context.getString(R.string.screenshot_disabled_cid)
                .split(",")
                .map { it.trim().lowercase(Locale.US) }
        val isHideRegister = context.getString(R.string.hide_register).toBoolean()
        val isShowCustomerSupport = context.getString(R.string.pref_feedback_show_support).toBoolean()
        val isThemeSwitchingEnabled = context.getString(R.string.theme_switching_enabled).toBoolean()
        val useSystemRateUs = context.getString(R.string.use_system_rateus).toBoolean()
        val hyphenationDisabled = context.getString(R.string.hyphenation_disabled).toBoolean()
        val showIssuesAutoCleanupOption = context.getString(R.string.show_issues_auto_cleanup_option).toBoolean()
        val isIapAllowed = context.getString(R.string.is_iap_allowed).toBoolean()

        // Named arguments. isRadioSupported, ssoOnly and the fields below the inner comment are
        // not passed and keep their defaults.
        featureFlags = FeatureFlags(
                isSmartFlowEnabled = isSmartFlowEnabled,
                isInterestSearchEnabled = isInterestSearchEnabled,
                isArticleSearchV2Enabled = isArticleSearchV2Enabled,
                isSmartSearchEnabled = isSmartSearchEnabled,
                isNewsfeedEnabled = isNewsfeedEnabled,
                isBookmarksEnabled = isBookmarksEnabled,
                isBookmarksDialogEnabled = isBookmarksDialogEnabled,
                isBookmarksPageSetsEnabled = isBookmarksPageSetsEnabled,
                isOpinionEnabled = isOpinionEnabled,
                isGooglePlayEnabled = isGooglePlayEnabled,
                isUserChannelEnabled = isUserChannelEnabled,
                isHideSharing = isHideSharing,
                isVoteEnabled = isVoteEnabled,
                isCommentsEnabled = isCommentsEnabled,
                isHotspotsEnable = isHotspotsEnabled,
                isBeaconsEnabled = isBeaconsEnabled,
                isTranslateEnabled = isTranslateEnabled,
                isSocialSigninEnabled = isSocialSignin,
                isPianoSigninEnabled = isPianoSignin,
                isGigyaEnabled = isGigyaAuth,
                isFavouriteEnabled = isFavouriteEnabled,
                screenshotDisabledCids = screenshotDisabledCids,
                isHideRegister = isHideRegister,
                isShowCustomerSupport = isShowCustomerSupport,
                isThemeSwitchingEnabled = isThemeSwitchingEnabled,
                useSystemRateUs = useSystemRateUs,
                hyphenationDisabled = hyphenationDisabled,
                showIssuesAutoCleanupOption = showIssuesAutoCleanupOption,
                isIapAllowed = isIapAllowed,
                rateUsPromptDisabled = rateUsPromptDisabled
        )

        val isHelpEnabled = !appMode.isOfflineMode && context.getString(R.string.help_enabled).toBoolean()
        // Off in SDK mode, in offline mode, or without Play services, whatever the resource says.
        val isHotSpotMapEnabled = context.getString(R.string.hotspot_map_enable).toBoolean() && !appMode.isSdkMode && !appMode.isOfflineMode && isPlayServices
        // Reads featureFlags, so it must come after featureFlags is assigned. All five conditions
        // must hold.
        val isOpinionTrends = featureFlags.isSmartFlowEnabled
                           && context.resources.getBoolean(R.bool.opinion_enabled)
                           && context.resources.getBoolean(R.bool.opinion_trends_enabled)
                           && !appMode.isOfflineMode && isPlayServices
        val isSettingsToolbarEnabled = context.resources.getBoolean(R.bool.settings_toolbar_enabled)
        val isCatalogEnabled = context.resources.getString(R.string.settings_catalog_enable).toBoolean()

        navigationOptions = NavigationOptions(
                isHelpEnabled,
                isOpinionTrends,
                isHotSpotMapEnabled,
                isSettingsToolbarEnabled,
                isCatalogEnabled
        )

        // The two toInt calls throw NumberFormatException on a non-numeric resource, which aborts
        // construction.
        catalogSettings = CatalogSettings(
                context.getString(R.string.default_app_panel).toInt(),
                context.resources.getBoolean(R.bool.catalog_books_section),
                context.resources.getBoolean(R.bool.use_publication_details_as_order_screen),
                context.getString(R.string.present_issue_as_exemplar).toBoolean(),
                context.getString(R.string.non_contextual_search_enabled).toBoolean(),
                context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean(),
                context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean(),
                if (appBuild.isKyoskoymas) 1000 * 60 * 15 else 1000 * 60 * 60 * 24, // Update interval
                context.getString(R.string.issue_balance_alert).toInt(),
                context.getString(R.string.priv_sort_cids),
                context.resources.getBoolean(R.bool.show_trial_alert)
        )

        // settings_autocleanup_default goes through toInt, so a non-numeric value makes
        // construction throw.
        settingsOption = SettingsOption(
                context.getString(R.string.settings_info_enable).toBoolean(),
                context.getString(R.string.settings_tips_enable).toBoolean(),
                context.getString(R.string.settings_data_storage_path_enable).toBoolean(),
                context.getString(R.string.settings_background_updates_enable).toBoolean(),
                context.getString(R.string.settings_smart_zoom_enable).toBoolean(),
                context.getString(R.string.settings_fullscreen_enable).toBoolean(),
                context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean(),
                context.getString(R.string.settings_postpone_sleep_enable).toBoolean(),
                context.getString(R.string.pref_feedback_email),
                context.getString(R.string.pref_feedback_phone_number),
                context.getString(R.string.settings_autocleanup_default).toInt(),
                context.getString(R.string.settings_account_management_enable).toBoolean(),
                context.getString(R.string.settings_device_account_management_enable).toBoolean(),
                context.getString(R.string.settings_subscription_management_enable).toBoolean(),
                context.getString(R.string.radio_support).toBoolean(),
                context.getString(R.string.settings_local_tts_available).toBoolean(),
                context.getString(R.string.settings_subscription_change_enable).toBoolean(),
                context.getString(R.string.settings_creditcard_management_enable).toBoolean(),
                context.getString(R.string.show_time_limited_license_dialog).toBoolean()
        )

        analyticsSettings = AnalyticsSettings(
                context.getString(R.string.enable_google_analytics).toBoolean(),
                context.getString(R.string.enable_google_analytics_web_id)
        )

        aboutInfoSettings = AboutInfoSettings(
                context.getString(R.string.facebook_url),
                context.getString(R.string.twitter_url),
                context.getString(R.string.instagram_url),
                context.getString(R.string.youtube_url),
                context.getString(R.string.privacy_policy_url),
                context.getString(R.string.terms_of_use_url)
        )

        // toInt on min_article_length and channel_feed_article_access_mode throws on non-numeric
        // text. An out-of-range access mode number falls back to Free.
        readingSettings = ReadingSettings(
                minArticleWidth = context.getString(R.string.min_article_length).toInt(),
                isAddWatermark = context.getString(R.string.enable_watermarks).toBoolean(),
                watermarkFormat = context.getString(R.string.watermark_format),
                isArticleToolbarPageViewButtonEnabled = context.getString(R.string.article_toolbar_pageview_button_enable).toBoolean(),
                isArticleToolbarListenButtonEnabled = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean(),
                isArticleToolbarCopyEnabled = context.getString(R.string.article_toolbar_copy_enable).toBoolean(),
                isArticleHashsymbolInHashtagEnabled = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean(),
                isArticleOnlineShowByLine = context.getString(R.string.article_online_show_byline).toBoolean(),
                showSimilarArticle = context.resources.getString(R.string.show_related_articles).toBoolean(),
                isNavigationPanelEnabled = context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean() && !appMode.isSdkSimplifiedMode,
                showBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean(),
                showLongTapMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean(),
                openArticleInSeparateViewController = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller),
                singleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean(),
                showSection = context.resources.getBoolean(R.bool.article_show_section),
                channelFeedArticleAccessMode = ChannelFeedArticleAccessMode.fromValue(context.getString(R.string.channel_feed_article_access_mode).toInt()),
                channelFeedArticleAccessModeTrial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean(),
                localTTSDefault = context.getString(R.string.reading_localtts_default).toBoolean(),
                isZoomInOnPageViewSwitchEnabled = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean()
        )

        publicationsHubBannersSettings = PublicationsHubBannersSettings(
                context.getString(R.string.pubhub_banners_order)
        )

        // Positional arguments. Count and order must line up with the OemBuildParams field list,
        // up to publicationDetailsSupplementsSort.
        oemBuildParams = OemBuildParams(
                context.getString(R.string.publisher_channel_id),
                context.getString(R.string.publisher_push_topic_id),
                context.getString(R.string.home_collection_id),
                context.getString(R.string.home_collection_name),
                context.getString(R.string.mandatory_authentication).toBoolean(),
                context.getString(R.string.single_title_mode).toBoolean(),
                context.getString(R.string.show_free_icon).toBoolean(),
                context.getString(R.string.show_login_in_splash).toBoolean(),
                context.getString(R.string.bundles_support).toBoolean(),
                context.getString(R.string.sample_issues_cids)
                        .split(",")
                        .map { it.trim().lowercase(Locale.US) },
                context.getString(R.string.web_registration).toBoolean(),
                context.getString(R.string.registration_url),
                context.getString(R.string.web_update_account_url),
                context.getString(R.string.select_best_front).toBoolean(),
                context.getString(R.string.hide_register).toBoolean(),
                context.getString(R.string.password_recovery_url),
                context.getString(R.string.web_update_subscription_url),
                FeedType.fromValue(ValueUtils.parseIntOr(context.getString(R.string.newsfeed_api), 0)),
                context.getString(R.string.autodownload_prompt_count).toInt(),
                context.getString(R.string.autodownload_prompt_days_delay).toInt(),
                context.getString(R.string.is_free_app).toBoolean(),
                context.getString(R.string.skip_library_hub_page).toBoolean() || !featureFlags.isBookmarksEnabled,
                OnlineViewParams(
                        context.getString(R.string.online_url),
                        context.getString(R.string.online_button_title),
                        OnlineViewLocation.fromValue(context.getString(R.string.onlineview_location))
                ),
                context.getString(R.string.manage_devices_url),
                context.getString(R.string.show_free_icon_onboarding).toBoolean(),
                context.getString(R.string.check_download_license).toBoolean(),
                context.getString(R.string.show_gdpr_consent_banner).toBoolean(),
                context.getString(R.string.is_popup_article_view_allowed).toBoolean(),
                context.getString(R.string.piano_client_id),
                context.getString(R.string.piano_client_base_url),
                context.getString(R.string.braze_api_key),
                context.getString(R.string.gigya_app_id),
                context.getString(R.string.gigya_screen_set),
                context.getString(R.string.gigya_start_screen),
                SupplementsSort.fromValue(context.getString(R.string.publication_details_supplements_sort))
        )

        // If newsFeedApi is not set, derive it from the home collection and the publisher channel
        if (oemBuildParams.newsFeedApi == FeedType.Unknown) {
            // Runs only when the mapped feed type is Unknown, and never overrides an explicit
            // valid number.
            oemBuildParams.newsFeedApi = when {
                // The home collection is checked first. With both a collection id and a publisher
                // channel set, the result is Bookmarks. With only the channel, it is Channel; with
                // neither, it is None.
                oemBuildParams.homeCollectionId.isNotEmpty() -> FeedType.Bookmarks
                oemBuildParams.publisherChannel.isNotEmpty() -> FeedType.Channel
                else -> FeedType.None
            }
        }

        // Onboarding is disabled in single-title mode, so oemBuildParams must already exist. The
        // placeholder lists are split but not trimmed: "a, b" keeps " b" with its leading space,
        // and an empty resource gives [""].
        onboardingSettings = OnboardingSettings(
                context.getString(R.string.enroll_in_onboarding).toBoolean() && !oemBuildParams.singleTitleMode,
                context.getString(R.string.onboarding_interest_placeholders_order).split(","),
                context.getString(R.string.onboarding_publication_placeholders_order).split(",")
        )

        experimentSettings = ExperimentSettings()

        advertisementSettings = AdvertisementSettings(
                context.getString(R.string.google_advert).toBoolean()
        )

        // Last step. At construction locale is still null, so this returns at once.
        applyLocale()
    }

    /**
     * Sets the JVM default locale and pushes a configuration carrying only that locale into the
     * context's resources. It does nothing while locale is null.
     */
    fun applyLocale() {
        // Applies the overridden locale, if any, as the default locale and to the resources
        val locale = locale ?: return
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, null)
    }

    /**
     * Builds three JsonObjects describing the device, the OS and the app, and stores each one in
     * ReadingMapSession. Each call replaces whatever was stored there before. Each run block keeps
     * its own json variable, so the three objects never share state.
     */
    fun collectDeviceInfo() {
        run {
            val json = JsonObject()
            val wSize = AppUtils.getDisplaySize(context)
            // Converts pixels to density-independent units. For example, 1080 x 2340 px at density
            // 2.75 gives 392.7 x 850.9, which toInt truncates to "392x850".
            val wSize_scale = wSize.x.toFloat() / AppUtils.density
            val hSize_scale = wSize.y.toFloat() / AppUtils.density
            json.addProperty("screenSize", "${wSize_scale.toInt()}x${hSize_scale.toInt()}")
            json.addProperty("type", if (AppUtils.isTablet()) "tablet" else "mobile")
            json.addProperty("model", Build.MODEL)
            json.addProperty("vendor", Build.MANUFACTURER)
            // The raw density is sent alongside, so a receiver can recover pixel size from the
            // scaled size.
            json.addProperty("devicePixelRatio", AppUtils.density)
            ReadingMapSession.deviceJson = json
        }

        run {
            val json = JsonObject()
            json.addProperty("name", "Android")
            json.addProperty("version", Build.VERSION.RELEASE.toString())
            ReadingMapSession.osJson = json
        }

        run {
            val json = JsonObject()
            json.addProperty("name", "native")
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists only from API 28 (P). Older devices fall back to the int
            // versionCode. Either way the value is sent as a decimal string.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode
            }
            json.addProperty("version", versionCode.toString())

            // A fixed literal, unlike version, which comes from the package info.
            json.addProperty("majorVersion", "6.4")

            val isoCode = Locale.getDefault().language
            val country = Locale.getDefault().country
            // Joins the normalized language and the country with a hyphen, then lowercases the
            // result. If Language.normalizeIso returns "en" and the country is "GB", the value is
            // "en-gb". An empty country leaves a trailing hyphen, as in "en-".
            json.addProperty("acceptLanguage", "${Language.normalizeIso(isoCode)}-${country}".lowercase(Locale.getDefault()))

            json.addProperty("touchSupported", true)

            ReadingMapSession.appJson = json
        }
    }

    /* The catalog has its own tab (the local store) beside Home */
    fun isLocalStoreMode(): Boolean = isCatalogVisible()

    /**
     * Outside SDK mode, only the catalog flag matters. In SDK mode, the SDK catalog button must
     * also be on. For example, catalog enabled, SDK mode on and button off gives false.
     */
    fun isCatalogVisible(): Boolean {
        return navigationOptions.isCatalogEnabled && (!appMode.isSdkMode || sdkModeOptions.showCatalogButton)
    }
}
