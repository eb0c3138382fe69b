/*
 * Maps each ScreenFactory request onto a concrete controller, either as a new instance or as a
 * Class for the caller to instantiate. Most create methods hand a nullable Bundle straight to a
 * constructor, some replacing null with an empty Bundle. Others build a Bundle from typed
 * arguments under fixed string keys. A few choices read AppSettings on every call: catalog
 * visibility, sign-in feature flags, OEM build params and onboarding support. The name getters
 * return constant strings, and three methods throw instead of returning.
 */
package app.navigation

import android.os.Bundle
import com.evsanor.pressreader.android.NewspaperView
import app.authorization.social.FinishableView
import app.publications.hub.SearchController
import app.publications.hub.PublicationDetailsController
import app.publications.hub.PublicationsController
import app.publications.hub.PublicationsIssuesFragment
import app.publications.hub.PublicationsSearchController
import app.publications.hub.StackController
import app.account.details.ChangePasswordController
import app.account.details.EditPersonalInfoFragment
import app.controller.NewsFeedFragment
import app.account.subscription.SubscriptionPlansFragment
import app.controller.PaymentConfirmationFragment
import app.collections.popup.CollectionsPopupFragment
import app.authorization.social.SocialAuthorizationFragment
import app.controller.ArticleFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import app.payment.bundles.BundlesPaymentDialog
import app.home.HomeController
import app.library.home.MyLibrarySeeAllController
import app.library.home.HomeViewController
import app.library.home.MoreController
import app.account.subscription.BillingInfoFragment
import app.radio.player.listeners.RadioListenFragment
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController
import app.controller.PaymentOptionsFragment
import app.nav.screen.ScreenFactory
import app.fensator.details.TrialDetailsFragment
import app.onboarding2.FinishedBannerDialog
import app.settings2.AppSettings
import app.controller.BaseController
import app.controller.DialogController
import app.ArticleImageGalleryViewController
import app.account.create.CreateAccountController
import app.account.details.AccountsViewController
import app.account.subscription.CustomerServiceFragment
import app.controller.AboutFragment
import app.controller.ArticleDetailsViewController
import app.cover.IntroController
import app.library.home.FreeTrialController
import app.library.home.OrderController
import app.collection.CollectionViewController

/**
 * appConfiguration is the only state; each flag is read when a method runs, not at construction.
 */
class ViewControllerFactory(val appConfiguration: AppSettings) : ScreenFactory {

    /**
     * The billing form, with bundles supported or not: its one caller, pushBillingInfo, hands it
     * the billing info and the service that BillingInfoFragment reads.
     */
    override fun createSubscriptionFragment(bundle: Bundle?): BaseController = BillingInfoFragment(bundle)

    /**
     * The class getters return constant classes and read no settings unless their body shows it.
     */
    override fun getHomeActivityClass(): Class<*> = HomeViewController::class.java

    override fun getSettingsActivityClass(): Class<*> = MoreController::class.java

    /**
     * A null bundle selects the no-argument constructor instead of an empty Bundle.
     */
    override fun createHomeFragment(bundle: Bundle?): BaseController =
        if (bundle != null) HomeController(bundle) else HomeController()

    override fun getHistoryActivityClass(): Class<*> = MyLibrarySeeAllController::class.java

    /**
     * A Nothing-typed throw fits the Class<*> return type, so any caller gets a RuntimeException
     * and never a class.
     */
    override fun getReaderActivityClass(): Class<*> =
        throw RuntimeException("Not hotspotMapClass supported")

    /**
     * When the catalog is hidden, the result follows getOfflineActivityClass, so its three-way
     * rule applies here too.
     */
    override fun getArchiveActivityClass(): Class<*> =
        if (appConfiguration.isCatalogVisible()) {
            StackController::class.java
        } else {
            getOfflineActivityClass()
        }

    /**
     * The bundle goes through unchanged, null included, so this constructor must take a nullable
     * Bundle; the same holds wherever no elvis appears.
     */
    override fun createSearchFragment(bundle: Bundle?): BaseController = PaymentConfirmationFragment(bundle)

    /**
     * Elvis to a fresh Bundle means this controller never receives null.
     */
    override fun createFavoritesFragment(bundle: Bundle?): BaseController = CollectionViewController(bundle ?: Bundle())

    override fun createSettingsFragment(bundle: Bundle?): BaseController = MoreController()

    override fun createHistoryFragment(bundle: Bundle?): BaseController = MyLibrarySeeAllController()

    override fun createPublicationDetailsFragment(bundle: Bundle?): BaseController =
        PublicationDetailsController(bundle)

    /**
     * NotImplementedError is an Error, so a catch of Exception around this call will not stop it.
     */
    override fun createMapFragment(bundle: Bundle?): BaseController =
        throw NotImplementedError("Hotspot map not supported")

    override fun createHelpFragment(bundle: Bundle?): BaseController = BundlesPaymentDialog(bundle ?: Bundle())

    /**
     * These three keys are the only link to the reading controller; renaming one here loses the
     * value on the reading side.
     */
    override fun createCatalogFragment(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean): BaseController =
        PublicationsController(
            Bundle().apply {
                putParcelable("filter", filter)
                putBoolean("haveIssues", haveIssues)
                putBoolean("onlyTitles", onlyTitles)
            }
        )

    /**
     * No "haveIssues" key is written here, so Bundle.getBoolean on it yields its default, false.
     */
    override fun createFilteredCatalogFragment(filter: NewspaperFilter, onlyTitles: Boolean): BaseController =
        PublicationsSearchController(
            Bundle().apply {
                putParcelable("filter", filter)
                putBoolean("onlyTitles", onlyTitles)
            }
        )

    override fun createPreviewFragment(bundle: Bundle?): BaseController = RadioListenFragment(bundle ?: Bundle())

    override fun createArchiveFragment(bundle: Bundle?): BaseController = FinishableView(bundle)

    override fun getBookmarksActivityClass(): Class<*> = NewsFeedFragment::class.java

    override fun getPageActivityClass(): Class<*> = NewspaperView::class.java

    // The page controller is always created without arguments
    override fun createPageFragment(bundle: Bundle?): BaseController = ArticleFragment()

    /**
     * The when checks Piano first, so with both flags on the Piano branch wins; Gigya applies only
     * when Piano is off.
     */
    override fun createNewsFragment(bundle: Bundle?): BaseController {
        val featureFlags = appConfiguration.featureFlags
        return when {
            // The Piano and default results are wrapped in DialogController, while the Gigya
            // result is returned unwrapped.
            featureFlags.isPianoSigninEnabled -> DialogController(SocialAuthorizationFragment(bundle ?: Bundle()))
            featureFlags.isGigyaEnabled -> KymWebViewerViewController(bundle ?: Bundle())
            else -> DialogController(CollectionsPopupFragment(bundle ?: Bundle()))
        }
    }

    override fun createIssuesFragment(bundle: Bundle?): BaseController = PaymentOptionsFragment(bundle)

    override fun getMapActivityClass(): Class<*> = DocumentReaderActivity::class.java

    /**
     * The sign-in screen: its callers pass the sign-in keys ("toLocalStore", "SERVER_URL",
     * "return_to_payment", "requestForResult").
     */
    override fun createLoginFragment(bundle: Bundle?): BaseController = SocialAuthorizationFragment(bundle ?: Bundle())

    override fun createChangePasswordFragment(bundle: Bundle?): BaseController = ChangePasswordController(bundle)

    /**
     * The personal-info editor: it reads "user_info" and "preferred_service" (a service id).
     */
    override fun createAccountFragment(bundle: Bundle?): BaseController = EditPersonalInfoFragment(bundle ?: Bundle())

    override fun createBookmarksFragment(bundle: Bundle?): BaseController = NewsFeedFragment(bundle)

    /**
     * Takes no arguments at all, so nothing can be passed to this controller.
     */
    override fun createEmptyFragment(): BaseController = TrialDetailsFragment()

    override fun getDownloadsActivityClass(): Class<*> = SearchController::class.java

    /**
     * Unlike the Bundle overload below, this builds its own Bundle holding one boolean.
     */
    override fun createDownloadsFragment(openedFromDownloaded: Boolean): BaseController {
        val bundle = Bundle().apply {
            // For example, true is stored under this key, and a missing key would read back as
            // false.
            putBoolean("opened_from_downloaded", openedFromDownloaded)
        }
        // Instantiated reflectively through its Bundle constructor
        return SearchController::class.java.getConstructor(Bundle::class.java).newInstance(bundle) as BaseController
    }

    /**
     * Example: feed None with single-title mode gives PublicationDetailsController; None without
     * single-title and onboarding unsupported gives StackController; any other feed type, or
     * onboarding supported, gives HomeController.
     */
    override fun getOfflineActivityClass(): Class<*> {
        val oemBuildParams = appConfiguration.oemBuildParams
        return when {
            oemBuildParams.newsFeedApi == AppSettings.FeedType.None && oemBuildParams.singleTitleMode -> PublicationDetailsController::class.java
            // The first branch already takes single-title mode, so this condition only ever sees
            // non-single-title configurations.
            oemBuildParams.newsFeedApi == AppSettings.FeedType.None && !oemBuildParams.singleTitleMode && !appConfiguration.onboardingSettings.isOnboardingSupported -> StackController::class.java
            else -> HomeController::class.java
        }
    }

    override fun createNotesFragment(bundle: Bundle?): BaseController = SubscriptionPlansFragment(bundle)

    /**
     * Piano and the default both produce SocialAuthorizationFragment; only Gigya on with Piano off
     * yields KymWebViewerViewController, and unlike createNewsFragment nothing is wrapped in
     * DialogController.
     */
    override fun createArticleFragment(bundle: Bundle?): BaseController {
        val featureFlags = appConfiguration.featureFlags
        return when {
            featureFlags.isPianoSigninEnabled -> SocialAuthorizationFragment(bundle ?: Bundle())
            featureFlags.isGigyaEnabled -> KymWebViewerViewController(bundle ?: Bundle())
            else -> SocialAuthorizationFragment(bundle ?: Bundle())
        }
    }

    /**
     * Only the filter is stored, under the same "filter" key the catalog builders use.
     */
    override fun createFilterFragment(filter: NewspaperFilter): BaseController =
        PublicationsIssuesFragment(
            Bundle().apply {
                putParcelable("filter", filter)
            }
        )

    /**
     * The String goes straight to the constructor, with no Bundle involved.
     */
    override fun createSearchResultFragment(bannerScreen: String): BaseController = FinishedBannerDialog(bannerScreen)

    /**
     * These getters return fixed literals independent of appConfiguration, so any lookup by these
     * names needs an exact match.
     */
    override fun getHomeTitle() = "HotspotMapViewController"

    override fun getDetailsControllerName() = "CampaignLandingViewController"

    override fun getNewOrderControllerName() = "NewOrderViewController"

    override fun getArchiveControllerName() = "LocalStoreViewController"

    override fun getDeviceManagementControllerName() = "DeviceManagementViewController"

    override fun getLibraryControllerName() = "MyLibraryViewController"

    override fun getOfflineControllerName() = "NewsfeedViewController"

    override fun getArticleControllerName() = "AuthorizationViewController"

    /**
     * Unlike the simple names above, this one is a fully qualified class-style string.
     */
    override fun getSearchResultTitle() =
        "com.evsanor.pressreader.android.publications.viewcontroller.SearchViewController"

    /**
     * The new-order screen reads "new_order_cid", "subscribe_button_enabled" and "edition_mode".
     */
    override fun createNewOrderFragment(bundle: Bundle?): BaseController = PublicationDetailsController(bundle)

    /**
     * The order screen reads "new_order_cid" and "new_order_date".
     */
    override fun createDownloadsFragment(bundle: Bundle?): BaseController = OrderController(bundle ?: Bundle())

    /**
     * The possibly null bundle is passed through as is.
     */
    override fun createFeedbackFragment(bundle: Bundle?): BaseController = CreateAccountController(bundle)

    override fun createOverlayFragment(bundle: Bundle?): BaseController = ArticleImageGalleryViewController(bundle ?: Bundle())

    /**
     * The bundle is ignored here and in createSupportFragment below, as it is for settings and
     * history.
     */
    override fun createAboutFragment(bundle: Bundle?): BaseController = AboutFragment()

    override fun createSupportFragment(bundle: Bundle?): BaseController = CustomerServiceFragment()

    /**
     * The intro receives null unchanged when no bundle is given.
     */
    override fun createIntroController(bundle: Bundle?): BaseController = IntroController(bundle)

    /**
     * Null becomes an empty Bundle before construction.
     */
    override fun createFreeTrialController(bundle: Bundle?): BaseController = FreeTrialController(bundle ?: Bundle())

    /**
     * The home screen without a feed shows its placeholder; it reads the flag under "no_feed".
     */
    override fun createOfflineFragment(isNoServiceSelected: Boolean): BaseController =
        HomeController(Bundle().apply { putBoolean("no_feed", isNoServiceSelected) })

    /**
     * These getters are fixed too; HomeViewController serves both home and login.
     */
    override fun getIssueActivityClass(): Class<*> = AccountsViewController::class.java

    override fun getLoginActivityClass(): Class<*> = HomeViewController::class.java

    /**
     * SubscriptionPlansFragment is both this class and the instance from createNotesFragment, so
     * both paths reach the same controller type.
     */
    override fun getNotesActivityClass(): Class<*> = SubscriptionPlansFragment::class.java

    /**
     * Returns a constant class with no settings check.
     */
    override fun getNativeFlowControllerClass(): Class<*> = ArticleDetailsViewController::class.java
}
