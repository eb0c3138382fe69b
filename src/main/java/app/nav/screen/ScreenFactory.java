/*
 * Defines the app's screens as one contract. An implementation supplies display titles and
 * controller names as strings, and the Activity classes to launch for home, login, issue, page,
 * reader, archive, map, notes, offline, history, bookmarks, downloads and settings. It also
 * supplies create methods that each return a BaseController. Most create methods take a Bundle of
 * arguments; the rest take typed values such as a NewspaperFilter, a search keyword or a boolean
 * flag. Nothing here fixes what a null Bundle means; that choice belongs to each implementation.
 */
package app.nav.screen;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.controller.BaseController;

public interface ScreenFactory {

    String getHomeTitle();

    BaseController createHomeFragment(Bundle arguments);

    String getLibraryControllerName();

    /**
     * Two flags on top of the filter. createFilteredCatalogFragment takes only the second flag,
     * and createFilterFragment takes only the filter.
     */
    BaseController createCatalogFragment(NewspaperFilter filter, boolean showCatalogHeader, boolean replaceWithPreviewOnItemClick);

    BaseController createFilteredCatalogFragment(NewspaperFilter filter, boolean replaceWithPreviewOnItemClick);

    String getSearchResultTitle();

    /**
     * Takes the keyword directly, while createSearchFragment takes a Bundle.
     */
    BaseController createSearchResultFragment(String keyword);

    BaseController createSearchFragment(Bundle arguments);

    BaseController createNewsFragment(Bundle arguments);

    String getArchiveControllerName();

    BaseController createArchiveFragment(Bundle arguments);

    BaseController createDownloadsFragment(Bundle arguments);

    String getDeviceManagementControllerName();

    BaseController createFavoritesFragment(Bundle arguments);

    BaseController createHistoryFragment(Bundle arguments);

    BaseController createAboutFragment(Bundle arguments);

    BaseController createHelpFragment(Bundle arguments);

    String getArticleControllerName();

    /**
     * The only create method here that takes no arguments.
     */
    BaseController createEmptyFragment();

    BaseController createSubscriptionFragment(Bundle arguments);

    Class<?> getSettingsActivityClass();

    BaseController createSettingsFragment(Bundle arguments);

    Class<?> getHomeActivityClass();

    Class<?> getLoginActivityClass();

    Class<?> getIssueActivityClass();

    Class<?> getPageActivityClass();

    Class<?> getReaderActivityClass();

    Class<?> getArchiveActivityClass();

    Class<?> getMapActivityClass();

    BaseController createPageFragment(Bundle arguments);

    BaseController createArticleFragment(Bundle arguments);

    BaseController createMapFragment(Bundle arguments);

    BaseController createPreviewFragment(Bundle arguments);

    Class<?> getNotesActivityClass();

    BaseController createNotesFragment(Bundle arguments);

    BaseController createBookmarksFragment(Bundle arguments);

    Class<?> getOfflineActivityClass();

    /**
     * Takes one boolean rather than a Bundle.
     */
    BaseController createOfflineFragment(boolean isNoServiceSelected);

    BaseController createSupportFragment(Bundle arguments);

    BaseController createFeedbackFragment(Bundle arguments);

    BaseController createAccountFragment(Bundle arguments);

    BaseController createFilterFragment(NewspaperFilter filter);

    String getNewOrderControllerName();

    String getOfflineControllerName();

    String getDetailsControllerName();

    /**
     * The controller that opens above a native flow; its presence in a backstack means the flow
     * is open.
     */
    Class<?> getNativeFlowControllerClass();

    Class<?> getHistoryActivityClass();

    Class<?> getBookmarksActivityClass();

    Class<?> getDownloadsActivityClass();

    /**
     * Both new-order screens receive the same arguments; the catalog settings pick one.
     */
    BaseController createNewOrderFragment(Bundle arguments);

    /**
     * Overload of createDownloadsFragment(Bundle); a boolean argument selects this one at compile
     * time.
     */
    BaseController createDownloadsFragment(boolean openedFromDownloaded);

    BaseController createIssuesFragment(Bundle arguments);

    BaseController createOverlayFragment(Bundle arguments);

    BaseController createPublicationDetailsFragment(Bundle arguments);

    BaseController createLoginFragment(Bundle arguments);

    /**
     * The change-password form; it reads "preferred_service" (a Service) and "user_info".
     */
    BaseController createChangePasswordFragment(Bundle arguments);

    BaseController createIntroController(Bundle arguments);

    BaseController createFreeTrialController(Bundle arguments);

}
