package app.navigation

import android.os.Bundle
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.archive.ui.view.ArchiveViewController
import com.evsanor.pressreader.android.catalog.view.DownloadsViewController
import app.publications.hub.PublicationDetailsController
import app.publications.hub.PublicationsController
import com.evsanor.pressreader.android.catalog.view.PublicationsListController
import app.publications.hub.PublicationsSearchController
import app.publications.hub.StackController
import com.evsanor.pressreader.android.content.account.view.AccountViewController
import com.evsanor.pressreader.android.content.account.view.LoginViewController
import com.evsanor.pressreader.android.content.bookmarks.view.BookmarksListViewController
import com.evsanor.pressreader.android.content.bookmarks.view.BookmarksViewController
import com.evsanor.pressreader.android.content.bookmarks.view.NotesViewController
import com.evsanor.pressreader.android.content.news.view.NewsSearchViewController
import com.evsanor.pressreader.android.content.news.view.NewsViewController
import com.evsanor.pressreader.android.content.reader.view.ArticleViewController
import com.evsanor.pressreader.android.content.reader.view.PageViewController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import com.evsanor.pressreader.android.flavor.forums.view.ForumsViewController
import com.evsanor.pressreader.android.flavor.help.view.HelpViewController
import app.home.HomeController
import com.evsanor.pressreader.android.flavor.main.HistoryViewController
import com.evsanor.pressreader.android.flavor.main.HomeFeedViewController
import app.library.home.HomeViewController
import com.evsanor.pressreader.android.flavor.main.MoreViewController
import com.evsanor.pressreader.android.flavor.main.SettingsViewController
import com.evsanor.pressreader.android.flavor.payment.view.BundlesPaymentViewController
import com.evsanor.pressreader.android.flavor.payment.view.PaymentViewController
import com.evsanor.pressreader.android.flavor.preview.view.PreviewViewController
import com.evsanor.pressreader.android.flavor.signin.PianoSigninViewController
import com.evsanor.pressreader.android.flavor.signin.WebSigninViewController
import com.evsanor.pressreader.android.history.HistoryListViewController
import com.evsanor.pressreader.android.issues.IssuesViewController
import app.nav.screen.ScreenFactory
import com.evsanor.pressreader.android.publications.search.SearchFilterViewController
import com.evsanor.pressreader.android.publications.viewcontroller.SearchViewController
import app.settings2.AppSettings
import app.controller.BaseController
import app.controller.DialogController
import com.evsanor.pressreader.android.viewcontroller.FavoritesViewController

class ViewControllerFactory(val appConfiguration: AppSettings) : ScreenFactory {

    /**
     * The choice is made on every call from oemBuildParams.bundlesSupported. The same bundle goes
     * to whichever payment controller is chosen.
     */
    override fun createSubscriptionFragment(bundle: Bundle?): BaseController =
        if (appConfiguration.oemBuildParams.bundlesSupported) {
            BundlesPaymentViewController(bundle)
        } else {
            PaymentViewController(bundle)
        }

    override fun getHomeActivityClass(): Class<*> = HomeViewController::class.java

    override fun getSettingsActivityClass(): Class<*> = SettingsViewController::class.java

    override fun createHomeFragment(bundle: Bundle?): BaseController = HomeFeedViewController(bundle)

    override fun getHistoryActivityClass(): Class<*> = HistoryViewController::class.java

    /**
     * Calling this always throws RuntimeException, so callers must not ask this factory for a
     * reader class.
     */
    override fun getReaderActivityClass(): Class<*> =
        throw RuntimeException("Not hotspotMapClass supported")

    /**
     * When the catalog is hidden, the archive class is the same class getOfflineActivityClass
     * picks, so it follows the home mode, single-title and onboarding rules there.
     */
    override fun getArchiveActivityClass(): Class<*> =
        if (appConfiguration.isCatalogVisible()) {
            StackController::class.java
        } else {
            getOfflineActivityClass()
        }

    override fun createSearchFragment(bundle: Bundle?): BaseController = NewsSearchViewController(bundle)

    override fun createFavoritesFragment(bundle: Bundle?): BaseController = FavoritesViewController(bundle)

    override fun createSettingsFragment(bundle: Bundle?): BaseController = MoreViewController(bundle)

    override fun createForumsFragment(bundle: Bundle?): BaseController = ForumsViewController(bundle)

    override fun createHistoryFragment(bundle: Bundle?): BaseController = HistoryListViewController(bundle)

    override fun createPublicationDetailsFragment(bundle: Bundle?): BaseController =
        PublicationDetailsController(bundle)

    /**
     * Always throws NotImplementedError. That is an Error, not an Exception, so a catch of
     * Exception will not stop it.
     */
    override fun createMapFragment(bundle: Bundle?): BaseController =
        throw NotImplementedError("Hotspot map not supported")

    override fun createHelpFragment(bundle: Bundle?): BaseController = HelpViewController(bundle)

    /**
     * The controller reads these values back by key, so the strings "filter", "haveIssues" and
     * "onlyTitles" must stay the same on both sides.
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
     * Same keys as createCatalogFragment but without "haveIssues", so the search controller never
     * receives that value.
     */
    override fun createFilteredCatalogFragment(filter: NewspaperFilter, onlyTitles: Boolean): BaseController =
        PublicationsSearchController(
            Bundle().apply {
                putParcelable("filter", filter)
                putBoolean("onlyTitles", onlyTitles)
            }
        )

    override fun createPreviewFragment(bundle: Bundle?): BaseController = PreviewViewController(bundle)

    override fun createArchiveFragment(bundle: Bundle?): BaseController = ArchiveViewController(bundle)

    override fun getBookmarksActivityClass(): Class<*> = BookmarksViewController::class.java

    override fun getPageActivityClass(): Class<*> = NewspaperView::class.java

    // The page controller is always created without arguments
    override fun createPageFragment(bundle: Bundle?): BaseController = PageViewController(null)

    override fun createNewsFragment(bundle: Bundle?): BaseController {
        val featureFlags = appConfiguration.featureFlags
        // Same flag order as createArticleFragment. Piano sign-in and the plain news screen are
        // wrapped in DialogController, but the web sign-in controller is returned unwrapped.
        return when {
            featureFlags.isPianoSigninEnabled -> DialogController(PianoSigninViewController(bundle))
            featureFlags.isWebSigninEnabled -> WebSigninViewController(bundle)
            else -> DialogController(NewsViewController(bundle))
        }
    }

    override fun createIssuesFragment(bundle: Bundle?): BaseController = IssuesViewController(bundle)

    /**
     * The map activity is DocumentReaderActivity, even though createMapFragment throws.
     */
    override fun getMapActivityClass(): Class<*> = DocumentReaderActivity::class.java

    override fun createLoginFragment(bundle: Bundle?): BaseController = LoginViewController(bundle)

    override fun createAccountFragment(bundle: Bundle?): BaseController = AccountViewController(bundle)

    override fun createBookmarksFragment(bundle: Bundle?): BaseController = BookmarksListViewController(bundle)

    /**
     * Takes no bundle. The empty screen is a SearchFilterViewController built with its no-argument
     * constructor.
     */
    override fun createEmptyFragment(): BaseController = SearchFilterViewController()

    override fun getDownloadsActivityClass(): Class<*> = DownloadsViewController::class.java

    override fun createDownloadsFragment(openedFromDownloaded: Boolean): BaseController {
        val bundle = Bundle().apply {
            // The only argument this controller gets is the flag, stored under
            // "opened_from_downloaded".
            putBoolean("opened_from_downloaded", openedFromDownloaded)
        }
        // Instantiated reflectively through its Bundle constructor
        return DownloadsViewController::class.java.getConstructor(Bundle::class.java).newInstance(bundle) as BaseController
    }

    override fun getOfflineActivityClass(): Class<*> {
        val oemBuildParams = appConfiguration.oemBuildParams
        return when {
            // Checked before the stack case, so single-title mode with home mode None always
            // resolves to the publication details screen.
            oemBuildParams.homeMode == AppSettings.HomeMode.None && oemBuildParams.singleTitleMode -> PublicationDetailsController::class.java
            // Applies only when the home mode is None and single-title mode is off, and then only
            // while onboarding is disabled. With onboarding enabled, the result falls through to
            // HomeController.
            oemBuildParams.homeMode == AppSettings.HomeMode.None && !oemBuildParams.singleTitleMode && !appConfiguration.onboardingSettings.isEnabled -> StackController::class.java
            else -> HomeController::class.java
        }
    }

    override fun createNotesFragment(bundle: Bundle?): BaseController = NotesViewController(bundle)

    override fun createArticleFragment(bundle: Bundle?): BaseController {
        val featureFlags = appConfiguration.featureFlags
        // Piano sign-in wins over web sign-in when both flags are set. Either flag replaces the
        // article screen entirely, and the bundle goes to the sign-in controller instead.
        return when {
            featureFlags.isPianoSigninEnabled -> PianoSigninViewController(bundle)
            featureFlags.isWebSigninEnabled -> WebSigninViewController(bundle)
            else -> ArticleViewController(bundle)
        }
    }

    /**
     * Only the filter is passed, under "filter". No "onlyTitles" or "haveIssues" is set.
     */
    override fun createPublicationsFragment(filter: NewspaperFilter): BaseController =
        PublicationsListController(
            Bundle().apply {
                putParcelable("filter", filter)
            }
        )

    /**
     * Receives a String rather than a Bundle, passed straight to the SearchViewController
     * constructor.
     */
    override fun createSearchResultFragment(bannerScreen: String): BaseController = SearchViewController(bannerScreen)

    /**
     * The title getters return fixed strings that do not match the class names used by the
     * matching create and get methods. For example, getHomeTitle returns
     * "HotspotMapViewController" while the home screen is HomeFeedViewController.
     */
    override fun getHomeTitle() = "HotspotMapViewController"

    override fun getArchiveTitle() = "CampaignLandingViewController"

    override fun getNewOrderTitle() = "NewOrderViewController"

    override fun getLocalStoreTitle() = "LocalStoreViewController"

    override fun getFavoritesTitle() = "DeviceManagementViewController"

    override fun getCatalogTitle() = "MyLibraryViewController"

    override fun getNewsfeedTitle() = "NewsfeedViewController"

    override fun getEmptyTitle() = "AuthorizationViewController"

    /**
     * Unlike the other titles, this is the fully qualified name of the SearchViewController
     * imported above.
     */
    override fun getSearchResultTitle() =
        "com.evsanor.pressreader.android.publications.viewcontroller.SearchViewController"
}
