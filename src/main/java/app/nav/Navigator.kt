/*
 * Turns navigation requests into Conductor router transactions for the app's screens. Most methods
 * follow one pattern. They fill a Bundle or Intent with string keys and add "requestForResult"
 * when the request code is not -1. They then get a controller from the ScreenFactory, sometimes
 * wrap it in a DialogController or PopupContainerController, and push it with a change handler.
 * navigateTo is the central path for class-based screens: it tags each transaction with buildTag,
 * so a later call can go back to or replace an existing entry. The companion walks a Context's
 * wrapper chain to reach the ResultHandler and its routers, and sharedObjects passes live objects
 * alongside Bundles.
 */
package app.nav

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import app.articles.parse.AbstractFeedProvider
import app.authorization.social.SocialAuthorizationFragment
import app.channels.view.ChannelsDialogFragment
import app.articles.webbridge.ArticleHtmlController
import app.controller.ArticleFragment
import app.controller.BaseController
import app.controller.CategoryFragment
import app.controller.CreatePostFragment
import app.controller.DialogController
import app.controller.NewsFeedFragment
import app.controller.PopupContainerController
import app.controller.SettingsController
import app.controller.SimilarArticlesFragment
import app.controller.WebViewerFragment
import app.di.AppContainer
import app.dialog.ServiceReachability
import app.dialog.ServiceRepository
import app.ixnotor.fragment.IxnotorFragment
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.issue.download.LibraryItem
import app.document.item.PressDocument
import app.logging.LogRouter
import app.settings2.AppSettings
import app.resources.download.LanguageTranslations
import app.auth.device.DeviceAuthPresenter
import app.gift.campaign.GiftedIssueCampaignFragment
import app.devices.DeviceManagementFragment
import app.nav.screen.ScreenFactory
import app.onboarding.decor.OemOnboardingFragment
import j.a.a.a.transition.ZoomTransition
import app.view.util.AppUtils
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Holds the collaborators every navigation method reads. The context starts activities and builds
 * intents. serviceManager supplies the default service, and appConfiguration the feature flags and
 * build settings. serviceReachability decides openFilteredPage's branch, and viewControllerFactory
 * creates controllers and names controller classes. Subclasses must supply createTransitionFor and
 * the abstract openers at the end.
 */
abstract class Navigator(
    @JvmField val context: Context,
    @JvmField val serviceManager: ServiceRepository,
    @JvmField val appConfiguration: AppSettings,
    @JvmField val serviceReachability: ServiceReachability,
    @JvmField val viewControllerFactory: ScreenFactory
) {

    /**
     * Returns the last back stack entry's controller, the one currently shown. For example, with
     * three entries it reads index 2. With a null router or an empty back stack the result is
     * null.
     */
    fun topController(router: Router?): Controller? {
        router?.run {
            if (backstackSize > 0) {
                val transactionInfo = backstack[backstackSize - 1]
                return transactionInfo.controller
            }
        }
        return null
    }

    /**
     * Finds the router through the context's ResultHandler (findAppContext, then observeState).
     * When no handler is found the router is null, and pushIssuesPage still builds the screen but
     * pushes nothing.
     */
    fun openIssuesWithFlags(
        anyContext: Context?,
        needShowLocalStore: Boolean = false,
        needOpenBookmarks: Boolean = false,
        result: GetIssuesResponse? = null
    ) {
        val appContext = findAppContext(anyContext)
        val router = appContext?.observeState()
        pushIssuesPage(router, needShowLocalStore, needOpenBookmarks, result)
    }

    /**
     * Same as openIssuesWithFlags with every flag false and no issues response.
     */
    fun openCurrentIssues(anyContext: Context?) {
        openIssuesWithFlags(anyContext)
    }

    fun pushIssuesPage(
        router: Router?,
        needShowLocalStore: Boolean,
        needOpenBookmarks: Boolean,
        result: GetIssuesResponse?
    ) {
        // All three keys are always written; a null response is stored as a null parcelable, so
        // readers must handle its absence.
        val values = Bundle().apply {
            putBoolean("toLocalStore", needShowLocalStore)
            putBoolean("open_bookmarks", needOpenBookmarks)
            putParcelable("get_issues_result", result)
        }
        // -1 asks for no result, so pushControllerWithResult adds no "requestForResult" key.
        pushControllerWithResult(router, values, -1)
    }

    /**
     * Adds the request code only when it is not -1, creating a Bundle if none was given. For
     * example, requestCode 7 with null values yields a Bundle holding only requestForResult=7.
     * With -1, the values pass through unchanged, null included.
     */
    fun pushControllerWithResult(router: Router?, values: Bundle?, requestCode: Int) {
        var arguments = values
        if (requestCode != -1) {
            arguments = arguments ?: Bundle()
            arguments.putInt("requestForResult", requestCode)
        }
        // The controller is built even when the router is null; in that case it is simply dropped.
        val controller = viewControllerFactory.createArticleFragment(arguments)
        router?.run {
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
    }

    /**
     * Shows the factory's createNewsFragment screen inside a popup container. The caller's Bundle
     * is changed in place when a request code is given. The inner controller, not the popup, is
     * returned, so the caller can talk to the screen that delivers the result.
     */
    fun pushViewWithController(anchorView: View?, router: Router?, values: Bundle, requestCode: Int): BaseController {
        if (requestCode != -1) {
            values.putInt("requestForResult", requestCode)
        }

        val controller = viewControllerFactory.createNewsFragment(values)
        val popupController = PopupContainerController(null)
        popupController.controller = controller
        // A weak reference lets the anchor view be garbage-collected while the popup still exists;
        // with no anchor view the container's anchor is left untouched.
        anchorView?.let { popupController.anchorView = WeakReference(it) }
        router?.run {
            val request = RouterTransaction.with(popupController)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }

        return controller
    }

    /**
     * The channels of the cids under "CHANNEL_CIDS" in a popup anchored to the view, as
     * pushViewWithController shows its screen; the chosen cid comes back as SELECTED_CID.
     */
    fun showChannelsPopup(anchorView: View?, router: Router?, values: Bundle, requestCode: Int): BaseController {
        if (requestCode != -1) {
            values.putInt("requestForResult", requestCode)
        }

        // Built directly rather than through the factory, unlike pushViewWithController; the popup
        // wrapping and push are otherwise identical.
        val controller = ChannelsDialogFragment(values)
        val popupController = PopupContainerController(null)
        popupController.controller = controller
        anchorView?.let { popupController.anchorView = WeakReference(it) }
        router?.run {
            val request = RouterTransaction.with(popupController)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }

        return controller
    }

    /**
     * The collections in the values ("COLLECTIONS", "COLLECTIONS_CID") in a popup anchored to the
     * view, as showChannelsPopup shows the channels.
     */
    fun openCollections(anchorView: View?, router: Router?, values: Bundle, requestCode: Int): BaseController {
        if (requestCode != -1) {
            values.putInt("requestForResult", requestCode)
        }

        // Same popup wrapping as showChannelsPopup, with the collections screen built directly.
        val controller = app.collections.popup.CollectionsPopupFragment(values)
        val popupController = PopupContainerController(null)
        popupController.controller = controller
        anchorView?.let { popupController.anchorView = WeakReference(it) }
        router?.run {
            val request = RouterTransaction.with(popupController)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
        return controller
    }

    /**
     * Opens the factory's issueActivityClass through navigateTo. "service_id" is written only for
     * a non-null service. Without it the Bundle is empty, so navigateTo may go back to, or call
     * onNavigateUp on, an existing screen of that class instead of pushing a new one.
     */
    fun openServicePage(router: Router?, service: Service?) {
        val values = Bundle().apply {
            if (service != null) {
                putLong("service_id", service.serviceId)
            }
        }
        navigateTo(router, viewControllerFactory.issueActivityClass, values)
    }

    /**
     * Passes the default service only when its user is registered. An unregistered default
     * service, or no default service at all, is treated as null, so openServicePage writes no
     * service id.
     */
    fun openCurrentService(router: Router?) {
        val defaultService = serviceManager.getDefaultService()
        val service = if (defaultService != null && defaultService.isRegisteredUser.not()) {
            null
        } else {
            defaultService
        }
        openServicePage(router, service)
    }

    /**
     * Formats the date as DATE_FORMAT's eight digits with Locale.US, so digits stay ASCII whatever
     * the device locale. A new formatter is made per call because SimpleDateFormat instances are
     * not safe to share between threads. A null date sends no date.
     */
    fun openNewOrderOnDate(router: Router?, cid: String?, serviceName: String?, date: Date?) {
        openNewOrder(router, cid, serviceName, date?.let {
            SimpleDateFormat(DATE_FORMAT, Locale.US).format(date)
        }, -1)
    }

    /**
     * Same as openNewOrderOnDate without a service name.
     */
    fun openIssueOnDate(router: Router?, cid: String?, date: Date?) {
        openNewOrder(router, cid, null, date?.let {
            SimpleDateFormat(DATE_FORMAT, Locale.US).format(date)
        }, -1)
    }

    /**
     * Never forces a download; the other arguments go to pushNewOrderController unchanged.
     */
    fun openNewOrder(router: Router?, cid: String?, serviceName: String?, date: String?, requestCode: Int) {
        pushNewOrderController(router, cid, serviceName, date, false, requestCode)
    }

    /**
     * Builds the order screen's arguments, then chooses the publication details screen or the
     * downloads screen from catalog settings.
     */
    fun pushNewOrderController(
        router: Router?,
        cid: String?,
        serviceName: String?,
        date: String?,
        forceDownload: Boolean,
        requestCode: Int,
        title: String? = null,
        buttonEnabled: Boolean = true,
        editionMode: Boolean = false
    ) {
        val values = Bundle().apply {
            // The cid is always written, even when null, and "subscribe_button_enabled" is always
            // written. The optional strings are added only when non-null. forceDownload and
            // edition_mode are added only when true, so readers must treat a missing key as false.
            putString("new_order_cid", cid)
            putBoolean("subscribe_button_enabled", buttonEnabled)
            serviceName?.let { putString("service_name", it) }
            date?.let { putString("new_order_date", it) }
            if (forceDownload) {
                putBoolean("forceDownload", true)
            }
            if (requestCode != -1) {
                putInt("requestForResult", requestCode)
            }

            title?.let { putString("title", it) }

            if (editionMode) {
                putBoolean("edition_mode", editionMode)
            }
        }

        // The catalog setting decides which factory screen receives the same arguments.
        val controller = if (appConfiguration.catalogSettings.usePublicationDetailsAsOrderView) {
            viewControllerFactory.createNewOrderFragment(values)
        } else {
            viewControllerFactory.createDownloadsFragment(values)
        }

        // No change handler is set here, unlike most pushes in this class, so the router's default
        // transition applies.
        router?.run {
            val request = RouterTransaction.with(controller)
            pushController(request)
        }
    }

    /**
     * Shows CreatePostFragment as a dialog. "article_id" is written only when the id is non-null.
     */
    fun pushArticle(router: Router?, newsId: String?) {
        val values = Bundle().apply {
            newsId?.let { putString("article_id", it) }
        }
        val fragment = CreatePostFragment(values)
        val controller = DialogController(fragment)

        val request = RouterTransaction.with(controller)
        // The horizontal transition is created with true, so the screen below stays in view under
        // the dialog.
        request.pushChangeHandler(createPushTransition(true))
        router?.let { it.pushController(request) }
    }

    /**
     * Conductor's constructor argument means "remove the old view on push", hence the inversion.
     * Callers pass true, so the view underneath is kept, which dialogs and overlays need.
     */
    fun createPushTransition(isBack: Boolean): ControllerChangeHandler {
        return com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler(!isBack)
    }

    /**
     * Uses ZoomTransition where AppUtils reports support, else a vertical slide, with the same
     * inversion of isBack as createPushTransition.
     */
    fun createDefaultTransition(isBack: Boolean): ControllerChangeHandler {
        return if (AppUtils.supportsZoomTransition()) {
            ZoomTransition(!isBack)
        } else {
            com.bluelinelabs.conductor.changehandler.VerticalChangeHandler(!isBack)
        }
    }

    fun openSection(router: Router?) {
        // Section 1 of the settings screen; openInformation uses 4 for the same key.
        val values = Bundle().apply { putInt("open_section", 1) }
        navigateTo(router, SettingsController::class.java, values)
    }

    /**
     * Opens the settings screen at its information section (the fourth, counted from one).
     */
    fun openInformation(router: Router?) {
        val values = Bundle().apply { putInt("open_section", 4) }
        navigateTo(router, SettingsController::class.java, values)
    }

    /**
     * When the factory's offline class is NewsFeedFragment, the Intent carries mode=TopNews.
     * buildTag then yields the same tag as an existing top-news feed, and navigateTo ignores
     * "mode" when deciding whether the arguments are empty. So if that feed is already on top,
     * navigateTo calls onNavigateUp instead of pushing. Any other class gets "IS_HOME", which
     * counts as a real argument.
     */
    fun openHome(router: Router?) {
        val values: Intent = if (viewControllerFactory.offlineActivityClass == NewsFeedFragment::class.java) {
            Intent().putExtra("mode", ArticleHtmlController.ViewMode.TopNews.name)
        } else {
            Intent().putExtra("IS_HOME", true)
        }
        navigateTo(router, viewControllerFactory.offlineActivityClass, values)
    }

    /**
     * Pushes a further home screen made from the given arguments (HomeController reads "no_feed").
     */
    fun openHome(router: Router?, values: Bundle?) {
        push(router, viewControllerFactory.createHomeFragment(values))
    }

    fun openSearch(router: Router?, keywords: String?) {
        // Does nothing unless the session's smart search flag is on.
        if (AppContainer.getInstance().sessionManager.featureFlags.isSmartSearchEnabled) {
            val values = Intent()
            // Empty or null keywords leave the Intent without extras. navigateTo then sees no
            // arguments and may go back to an open search screen rather than start a new one.
            if (!TextUtils.isEmpty(keywords)) {
                values.putExtra("search", keywords)
            }
            val readerActivityClass: Class<*> = viewControllerFactory.readerActivityClass
            navigateTo(router, readerActivityClass, values)
        }
    }

    /**
     * Does nothing when the factory has no archive class; otherwise navigates with no arguments.
     */
    fun openArchive(router: Router?) {
        viewControllerFactory.archiveActivityClass?.let { archiveActivityClass: Class<*> ->
            pushControllerClass(router, archiveActivityClass)
        }
    }

    /**
     * Always targets the factory's archive class, whatever the Intent holds; with no archive class
     * it does nothing.
     */
    fun openClassWithIntent(router: Router?, values: Intent) {
        viewControllerFactory.archiveActivityClass?.let { archiveActivityClass: Class<*> ->
            navigateTo(router, archiveActivityClass, values)
        }
    }

    /**
     * Pushes a CategoryFragment for one home feed section, using the section id as its category
     * name. RETAIN_DETACH keeps the view when the screen is detached, so returning to it does not
     * rebuild it. Both push and pop use the default transition. A null router does nothing.
     */
    fun openFeedSection(router: Router?, section: HomeFeedSection) {
        if (router != null) {
            val viewMode = Controller.RetainViewMode.RETAIN_DETACH
            val values = Bundle()
            values.putParcelable("section", section)
            values.putString("categoryName", section.id)
            val fragment = CategoryFragment(values)
            fragment.setRetainViewMode(viewMode)
            val request = RouterTransaction.with(fragment)
            request.pushChangeHandler(createDefaultTransition(true))
            request.popChangeHandler(createDefaultTransition(true))
            router.pushController(request)
        }
    }

    fun openFeedSectionForCategory(router: Router?, section: HomeFeedSection?, category: String?) {
        if (router != null) {
            // Both values must be non-null once a router is present; a null one throws here. A
            // null router skips the check.
            val homeFeedSection = section!!
            val categoryName = category!!
            val viewMode = Controller.RetainViewMode.RETAIN_DETACH
            val values = Bundle()
            values.putParcelable("section", homeFeedSection)
            values.putString("categoryName", categoryName)
            val fragment = CategoryFragment(values)
            fragment.setRetainViewMode(viewMode)
            val request = RouterTransaction.with(fragment)
            request.pushChangeHandler(createDefaultTransition(true))
            request.popChangeHandler(createDefaultTransition(true))
            router.pushController(request)
        }
    }

    /**
     * The catalog tab: every publication, no offline placeholder, the search field not focused;
     * through navigateTo, so a catalog already on top or in the back stack is replaced, not stacked.
     */
    fun openCatalog(router: Router?) {
        val catalog = viewControllerFactory.createCatalogFragment(NewspaperFilter(NewspaperFilter.FilterMode.All), false, false)
        // The catalog built here only supplies its class and arguments. navigateTo builds the
        // controller that is actually pushed by reflection, through a public constructor taking
        // the argument Bundle or else a no-argument one.
        navigateTo(router, catalog.javaClass, catalog.args)
    }

    /**
     * Pushes the catalog directly, with no tag and no change handler. navigateTo's tag lookup
     * therefore never finds this entry, and each call stacks another catalog.
     */
    fun openCatalogFilter(router: Router?, filter: NewspaperFilter, needShowOfflinePlaceholder: Boolean, searchInputFocused: Boolean) {
        val fragment: Controller = viewControllerFactory.createCatalogFragment(filter, needShowOfflinePlaceholder, searchInputFocused)
        fragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)

        router?.let {
            val request = RouterTransaction.with(fragment)
            it.pushController(request)
        }
    }

    /**
     * Opens a screen by class. It first decides whether the request carries arguments, and whether
     * the wanted screen is already on top. If both checks pass, it only calls onNavigateUp on the
     * top controller. Otherwise it pops back to an entry with the same tag, or builds a new
     * controller by reflection and pushes it with that tag. Values of any type other than Intent
     * or Bundle, null included, count as no arguments.
     */
    fun navigateTo(router: Router?, controllerClass: Class<*>, values: Any?) {
        var arguments: Bundle? = null
        when (values) {
            is Intent -> {
                arguments = values.extras
            }
            is Bundle -> {
                arguments = values
            }
        }

        // "forceOpenViewController" is not counted, and for NewsFeedFragment "mode" is not counted
        // either. For example, a feed Intent with only mode=Bookmarks gives size 1, then 1 - 1 =
        // 0, so the arguments count as empty. A Bundle with forceOpenViewController plus one other
        // key gives 2 - 1 = 1, which is not empty.
        val isArgumentsEmpty =
            arguments?.run {
                val size = if (containsKey("forceOpenViewController")) {
                    size() - 1
                } else {
                    size()
                }

                if (controllerClass == NewsFeedFragment::class.java &&
                    containsKey("mode")
                ) {
                    size - 1 == 0
                } else {
                    size == 0
                }
            } ?: true

        val tag = buildTag(controllerClass, values)
        // When a search result screen is on top of at least two entries, the entry beneath it is
        // compared instead. Opening the screen under the search results therefore counts as
        // already being there. The size check runs first, so the non-null assertion only applies
        // when entries exist.
        val isLastFlow = if (router != null) {
            val currentController = topController(router)

            if (router.backstackSize > 1 &&
                currentController!!.javaClass.name == viewControllerFactory.searchResultTitle
            ) {
                val prevController = router.backstack[router.backstackSize - 2]
                tag == tagOf(prevController.controller)
            } else {
                currentController != null && tag == tagOf(currentController)
            }
        } else {
            false
        }

        // Already showing the target with nothing new to pass: the top controller (the search
        // screen, in the case above) handles it as an up navigation, and nothing is pushed.
        if (isLastFlow && isArgumentsEmpty) {
            val top = topController(router)
            if (top is BaseController) {
                top.onNavigateUp()
            }
            return
        }

        // Go back to an existing controller with the same tag if one is in the backstack
        var pushed = false
        router?.run {
            // popToTag pops every entry above the tagged one and reports whether such an entry
            // existed.
            pushed = popToTag(tag)
        }

        // The tagged entry was found but new arguments were given. It is popped as well, and a
        // fresh controller with the same tag replaces it, so the old instance's arguments are not
        // reused.
        if (pushed && !isArgumentsEmpty) {
            router?.popCurrentController()
            pushed = false
        }

        if (!pushed) {
            var controller: Controller? = null
            if (values != null) {
                try {
                    // getConstructor needs a public constructor whose parameter type is exactly
                    // the runtime class of values. That is an Intent constructor for Intent values
                    // and a Bundle constructor for Bundle values. Any failure is logged, and the
                    // no-argument constructor is tried next.
                    val argumentsConstructor: Constructor<*> = controllerClass.getConstructor(values.javaClass)
                    controller = argumentsConstructor.newInstance(values) as Controller
                } catch (e: Exception) {
                    LogRouter.broadcast.errorThrowable("PageController", e)
                }
            }
            if (controller == null) {
                try {
                    controller = controllerClass.getConstructor().newInstance() as Controller
                } catch (e: Exception) {
                    LogRouter.broadcast.errorThrowable("PageController", e)
                }
            }
            // If both constructors fail nothing is pushed. The tag set here is what later
            // navigateTo calls match with popToTag and tagOf.
            if (controller != null) {
                controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
                router?.run {
                    val request = RouterTransaction.with(controller)
                    request.tag(tag)
                    pushController(request)
                }
            }
        }
    }

    /**
     * The tag is the class's hash code as a decimal string. For NewsFeedFragment opened with an
     * Intent, the hash of the mode name is added, with TopNews when no mode is given. Integer
     * addition may overflow and wrap, which still gives a consistent value. A Bundle-based
     * NewsFeedFragment tag is the class hash alone, so it never equals an Intent-based one.
     */
    open fun buildTag(className: Class<*>, values: Any?): String {
        var tag = className.hashCode()
        if (className == NewsFeedFragment::class.java &&
            values is Intent
        ) {
            val modeName = values.getStringExtra("mode") ?: ArticleHtmlController.ViewMode.TopNews.name
            tag += modeName.hashCode()
        }
        return tag.toString()
    }

    /**
     * Rebuilds a tag from a live controller so it can be compared with one from buildTag. A
     * BaseController is checked against its initialArg rather than its Bundle args, because an
     * Intent-based tag for NewsFeedFragment needs the Intent.
     */
    fun tagOf(controller: Controller): String {
        val arg = if ((controller is BaseController)) {
            (controller as BaseController).initialArg
        } else {
            controller.args
        }
        return buildTag(controller.javaClass, arg)
    }

    /**
     * With no arguments, this either goes back to an existing entry of the class, calls
     * onNavigateUp when that entry is on top, or pushes a new controller through its no-argument
     * constructor.
     */
    fun pushControllerClass(router: Router?, viewControllerClass: Class<*>) {
        navigateTo(router, viewControllerClass, null)
    }

    /**
     * Pushes an already built controller with the push transition; with no router nothing is
     * pushed.
     */
    fun push(router: Router?, controller: Controller) {
        router?.run {
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
    }

    /**
     * Drops everything above the root, then opens the screen of the given class as navigateTo
     * does.
     */
    fun resetAndPushController(router: Router?, controllerClass: Class<*>) {
        // If the root itself carries the class's tag, navigateTo finds it on top with no arguments
        // and calls onNavigateUp instead of pushing.
        router?.popToRoot()
        navigateTo(router, controllerClass, null)
    }

    /**
     * Shows the factory's createArchiveFragment screen inside a DialogController. The caller's
     * Bundle gains "requestForResult" when a request code is given. The inner screen is returned
     * so the caller can receive its result.
     */
    fun pushCustomController(router: Router?, arguments: Bundle, requestCode: Int): BaseController {
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode)
        }

        val controller: BaseController = viewControllerFactory.createArchiveFragment(arguments)
        val dialogController = DialogController(controller)
        dialogController.dismissed = true
        router?.run {
            val request = RouterTransaction.with(dialogController)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
        return controller
    }

    /**
     * Shows the factory's createFeedbackFragment screen as a dialog with the horizontal
     * transition. Request codes follow the same rule as pushControllerWithResult, including
     * creating a Bundle when none was given. Open so subclasses can show another screen.
     */
    open fun pushResultController(router: Router?, values: Bundle?, requestCode: Int) {
        var arguments = values
        if (requestCode != -1) {
            arguments = arguments ?: Bundle()
            arguments.putInt("requestForResult", requestCode)
        }
        val fragment = viewControllerFactory.createFeedbackFragment(arguments)
        val controller = DialogController(fragment)
        val request = RouterTransaction.with(controller)
        request.pushChangeHandler(createPushTransition(true))
        router?.run { pushController(request) }
    }

    /**
     * Opens the sign-in screen as a dialog over the router's stack and returns it; a request code
     * other than -1 sends its result back as pushResultController does.
     */
    @JvmOverloads
    fun showSignIn(router: Router?, values: Bundle?, requestCode: Int = -1): BaseController {
        // A null Bundle is replaced by a new one; a given Bundle is changed in place when a
        // request code is set.
        val arguments = values ?: Bundle()
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createLoginFragment(arguments)
        router?.run {
            val request = RouterTransaction.with(DialogController(controller))
            request.pushChangeHandler(createPushTransition(true))
            pushController(request)
        }
        return controller
    }

    /**
     * The sign-in screen over the router of the screen the context belongs to.
     */
    fun openSignIn(context: Context?) {
        showSignIn(findRouter(context), null)
    }

    /**
     * The password recovery page the build names (oemBuildParams.passwordRecoveryUrl), opened as
     * openExternalUrl does; with no page configured, the sign-in screen in its password recovery
     * mode (as LoginClickListener picks between an external login page and the in-app one).
     */
    fun openForgotPassword(context: Context?) {
        val url = appConfiguration.oemBuildParams.passwordRecoveryUrl
        if (url.isNotEmpty()) {
            openExternalUrl(context, url)
        } else {
            showSignIn(findRouter(context), Bundle().apply {
                putBoolean(SocialAuthorizationFragment.RECOVERY_PASSWORD_MODE, true)
            })
        }
    }

    /**
     * The customer service (contact us) screen pushed on the router's stack.
     */
    fun openContactUs(router: Router?) {
        push(router, viewControllerFactory.createSupportFragment(null))
    }

    /**
     * The hotspot map screen pushed on the router's stack, built as createHotspotMapTransaction
     * builds it (the factory's map screen, which this build does not support).
     */
    fun openHotspots(router: Router?, values: Bundle?) {
        router?.pushController(
            RouterTransaction.with(viewControllerFactory.createMapFragment(values))
                .pushChangeHandler(createTransitionFor(true))
        )
    }

    /**
     * Closes the screen on top of the router's stack.
     */
    fun close(router: Router?) {
        router?.popCurrentController()
    }

    /**
     * Shows the factory's createIssuesFragment screen as a dialog without a result key.
     * pushArgumentsController falls back to it when the new payment flow is off.
     */
    open fun pushBundleController(router: Router?, values: Bundle?) {
        val controller = viewControllerFactory.createIssuesFragment(values)
        val dialogController = DialogController(controller)
        router?.run {
            val request = RouterTransaction.with(dialogController)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
    }

    /**
     * Every value is written even when null, so readers must handle each key's absence. The Bundle
     * is then shown by pushFromBundle's factory screen.
     */
    fun pushSubscription(
        router: Router?,
        subscription: Subscription?,
        result: GetIssuesResponse?,
        billingInfo: BillingInfoUiData?,
        service: Service?,
        trialDialog: Boolean,
        requestCode: Int
    ) {
        val values = Bundle().apply {
            putParcelable("selected_subscription", subscription)
            putParcelable("get_issues_response", result)
            putParcelable("extra_service", service)
            putParcelable("billing_info", billingInfo)
            putBoolean("navigate_to_trial_dialog", trialDialog)
        }
        pushFromBundle(router, values, requestCode)
    }

    fun pushSubscriptionList(router: Router?, service: Service?, subscriptions: ArrayList<Subscription>?, cid: String?, requestCode: Int) {
        val values = Bundle().apply {
            putParcelable("extra_service", service)
            // Here "selected_subscription" holds a cid String, while pushSubscription stores a
            // Subscription parcelable under the same key. A reader must expect the type that
            // matches the path it was opened from.
            putString("selected_subscription", cid)
            putParcelableArrayList("subscription_list", subscriptions)
        }

        if (requestCode != -1) {
            values.putInt("requestForResult", requestCode)
        }

        // The list goes to the factory's createNotesFragment screen, shown as a dialog with the
        // subclass's transition.
        val fragment = viewControllerFactory.createNotesFragment(values)
        val controller = DialogController(fragment)
        router?.run {
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
    }

    fun pushSubscriptionNoResponse(
        router: Router?,
        subscription: Subscription?,
        billingInfo: BillingInfoUiData?,
        service: Service?,
        trialDialog: Boolean,
        requestCode: Int
    ) {
        // Same as pushSubscription with no issues response.
        pushSubscription(router, subscription, null, billingInfo, service, trialDialog, requestCode)
    }

    fun pushBillingInfo(router: Router?, billingInfo: BillingInfoUiData?, service: Service?, requestCode: Int) {
        val values = Bundle().apply {
            putParcelable("billing_info", billingInfo)
            putParcelable("extra_service", service)
        }
        // Shown by pushRequestController's factory screen, with the request code handled there.
        pushRequestController(router, values, requestCode)
    }

    /**
     * Shows the factory's createSearchFragment screen as a dialog. The caller's Bundle gains
     * "requestForResult" unless the code is -1.
     */
    fun pushFromBundle(router: Router?, values: Bundle, requestCode: Int) {
        if (requestCode != -1) {
            values.putInt("requestForResult", requestCode)
        }

        val fragment = viewControllerFactory.createSearchFragment(values)
        val controller = DialogController(fragment)
        router?.run {
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
    }

    /**
     * Same shape as pushFromBundle, using the factory's createSubscriptionFragment screen.
     */
    fun pushRequestController(router: Router?, values: Bundle, requestCode: Int) {
        if (requestCode != -1) {
            values.putInt("requestForResult", requestCode)
        }

        val fragment = viewControllerFactory.createSubscriptionFragment(values)
        val controller: DialogController = DialogController(fragment)
        router?.run {
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createTransitionFor(true))
            pushController(request)
        }
    }

    /**
     * serviceId must be non-null: it is unwrapped before the router is checked, so null throws
     * even when nothing would be pushed. The screen is pushed with RETAIN_DETACH and no change
     * handler, and is returned to the caller.
     */
    fun pushServiceController(router: Router?, serviceId: Long?): IxnotorFragment {
        val values = Bundle().apply {
            putLong("service_id", serviceId!!)
        }
        val controller = IxnotorFragment(values)
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
        router?.run {
            val request = RouterTransaction.with(controller)
            pushController(request)
        }
        return controller
    }

    fun pushTrialIssue(router: Router?, getIssuesResponse: GetIssuesResponse?, trialDialog: Boolean) {
        val values = Bundle().apply {
            putParcelable("get_issues_result", getIssuesResponse)
            putBoolean("navigate_to_trial_dialog", trialDialog)
        }
        // Sends no request code, so no result is expected.
        pushResultController(router, values, -1)
    }

    /**
     * Inside the router?.run blocks of this class, pushController(request) resolves to Conductor's
     * Router.pushController, because Router is the nearer receiver. This overload takes a Router
     * and opens pushControllerWithResult's screen with no arguments.
     */
    fun pushController(router: Router?) {
        pushControllerWithResult(router, null, -1)
    }

    /**
     * Pushes DeviceManagementFragment with RETAIN_DETACH and no change handler, and returns it
     * even when no router was given.
     */
    fun pushTrialController(router: Router?, values: Bundle?): DeviceManagementFragment {
        val controller = DeviceManagementFragment(values)
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
        router?.run {
            val request = RouterTransaction.with(controller)
            pushController(request)
        }
        return controller
    }

    open fun openBookmarks(router: Router?) {
        // mode=Bookmarks gives a tag different from the top-news feed. The Intent still counts as
        // argument-free, so if bookmarks are already on top, navigateTo calls onNavigateUp rather
        // than pushing.
        val values = Intent().apply {
            putExtra("mode", ArticleHtmlController.ViewMode.Bookmarks.name)
        }
        navigateTo(router, NewsFeedFragment::class.java, values)
    }

    /**
     * Opens the onboarding screen, which reads "DESTINATION_SCREEN_KEY" (and "MODE_KEY") to know
     * where to go when it is done; requestCode -1 asks for no result.
     */
    fun pushPageController(router: Router?, values: Bundle?, requestCode: Int): BaseController {
        val arguments = values ?: Bundle()
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode)
        }
        val controller = OemOnboardingFragment(arguments)
        push(router, controller)
        return controller
    }

    /**
     * Shows the factory's createPreviewFragment screen directly, not as a dialog, with the default
     * transition; the caller's Bundle gains the request code unless it is -1.
     */
    fun pushSimpleController(router: Router?, arguments: Bundle, requestCode: Int) {
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createPreviewFragment(arguments)
        router?.run {
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createDefaultTransition(true))
            pushController(request)
        }
    }

    /**
     * Shows the factory's createOverlayFragment screen. It zooms in on push whether or not
     * AppUtils reports zoom support, and fades out on pop. The caller's Bundle gains the request
     * code unless it is -1.
     */
    fun pushOverlayController(router: Router?, arguments: Bundle, requestCode: Int): BaseController {
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode)
        }
        val controller = viewControllerFactory.createOverlayFragment(arguments)
        router?.run {
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(ZoomTransition(false))
            request.popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
            pushController(request)
        }
        return controller
    }

    /**
     * With the new payment flow enabled, shows the factory's createHelpFragment screen as a
     * dialog. If the dialog on top already wraps a screen of the same class, it is popped first,
     * so at most one such dialog is ever shown in a row. With the flag off, the arguments go to
     * pushBundleController instead.
     */
    fun pushArgumentsController(router: Router?, arguments: Bundle) {
        if (appConfiguration.featureFlags.isNewPaymentFlowEnabled) {
            val fragment = viewControllerFactory.createHelpFragment(arguments)
            val controller = DialogController(fragment)
            val flows = router?.backstack
            if (!flows.isNullOrEmpty()) {
                flows.last().run {
                    val lastController = this.controller
                    // Replace the top dialog if it already shows the same screen
                    if (lastController is DialogController &&
                        lastController.controller?.javaClass == fragment.javaClass
                    ) {
                        router?.popCurrentController()
                    }
                }
            }
            router?.run {
                val request = RouterTransaction.with(controller)
                request.pushChangeHandler(createTransitionFor(true))
                pushController(request)
            }
        } else {
            pushBundleController(router, arguments)
        }
    }

    /**
     * Opens the URL in a Custom Tab. Inside the try, a null context or null URL throws, as does a
     * launch the system cannot perform. Each failure is caught and logged as a warning, and
     * nothing is shown.
     */
    open fun openExternalUrl(context: Context?, url: String?) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        try {
            customTabsIntent.launchUrl(context!!, Uri.parse(url))
        } catch (e: Exception) {
            LogRouter.broadcast.warnThrowable("launchExternalWebViewer", e)
        }
    }

    /**
     * Builds a DeviceAuthPresenter for the activity with both flags false; subclasses may build it
     * differently.
     */
    open fun createReaderContext(activity: Activity): DeviceAuthPresenter {
        return DeviceAuthPresenter(activity, false, false)
    }

    /**
     * Finds the router from the context as openIssuesWithFlags does, then pushes
     * pushControllerWithResult's screen with only the request code as its argument.
     */
    fun pushWithRequestCode(anyContext: Context?, requestCode: Int) {
        val appContext = findAppContext(anyContext)
        val router = appContext?.observeState()
        pushControllerWithResult(router, null, requestCode)
    }

    /**
     * Same as openIssuesWithFlags with both flags false.
     */
    fun openIssues(anyContext: Context?, result: GetIssuesResponse?) {
        val appContext = findAppContext(anyContext)
        val router = appContext?.observeState()
        pushIssuesPage(router, false, false, result)
    }

    /**
     * Pushes the factory's offline screen with RETAIN_DETACH and no tag. openFilteredPage uses it
     * when no service can be reached.
     */
    fun pushFallbackController(router: Router?, needShowOfflinePlaceholder: Boolean) {
        val fragment: Controller = viewControllerFactory.createOfflineFragment(needShowOfflinePlaceholder)
        fragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
        router?.let {
            val request = RouterTransaction.with(fragment)
            it.pushController(request)
        }
    }

    /**
     * Pushes a WebViewerFragment with the given arguments; unlike most methods here, the router
     * must be non-null.
     */
    open fun pushSettings(router: Router, values: Bundle?) {
        val fragment = WebViewerFragment(values)
        val request = RouterTransaction.with(fragment)
        router.pushController(request)
    }

    /**
     * Keeps live objects that cannot travel in a Bundle, keyed by the object's hashCode. Two
     * objects with equal hash codes share a key, and the later one replaces the earlier. Nothing
     * in this class removes entries.
     */
    val sharedObjects = HashMap<Int, Any>()

    /**
     * Stores the object and returns a Bundle whose "shared_object_key" lets the receiving screen
     * look it up in sharedObjects. The key is derived from hashCode, so the object must not change
     * its hash between storing and lookup.
     */
    fun bundleSharedObject(issueArticleId: String?, sharedObject: Any): Bundle {
        val values = Bundle().apply {
            putString("issue_article_id", issueArticleId)
            putInt("shared_object_key", sharedObject.hashCode())
        }

        sharedObjects[sharedObject.hashCode()] = sharedObject
        return values
    }

    fun openFilteredPage(router: Router?, needShowOfflinePlaceholder: Boolean, filter: NewspaperFilter, searchInputFocused: Boolean) {
        router?.let {
            // The filtered catalog is pushed in offline mode or when a selected service is
            // reachable. Otherwise the offline screen is pushed, and searchInputFocused is
            // ignored. A null router does nothing.
            if (appConfiguration.appMode.isOfflineMode || serviceReachability.hasSelectedReachable()) {
                val fragment: Controller = viewControllerFactory.createFilteredCatalogFragment(filter, searchInputFocused)

                fragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)

                val request = RouterTransaction.with(fragment)
                it.pushController(request)

            } else {
                pushFallbackController(it, needShowOfflinePlaceholder)
            }
        }
    }

    /**
     * The article must be non-null once a router is present. The view state is set to null before
     * the screen is pushed with the default transition both ways.
     */
    fun openArticleController(router: Router?, article: Article?) {
        router?.let {
            val selectedArticle = article!!
            val controller = ArticleFragment()
            controller.article = selectedArticle
            controller.articleViewState = null
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createDefaultTransition(true))
            request.popChangeHandler(createDefaultTransition(true))
            it.pushController(request)
        }
    }

    /** An article's action from the home feed: the article is shown, as the text flow does for the same action. */
    fun showArticleActions(router: Router?, article: Article?) = openArticle(router, article)

    /**
     * Same shape as openArticleController, but pushes SimilarArticlesFragment for the article; a
     * null article throws when a router is present.
     */
    fun openArticle(router: Router?, article: Article?) {
        router?.let {
            val selectedArticle = article!!
            val controller = SimilarArticlesFragment()
            controller.article = selectedArticle
            val request = RouterTransaction.with(controller)
            request.pushChangeHandler(createDefaultTransition(true))
            request.popChangeHandler(createDefaultTransition(true))
            it.pushController(request)
        }
    }

    /**
     * Builds the issue keys without pushing anything; null strings are stored as null values.
     */
    fun createIssueBundle(issueTitle: String?, issueCid: String?, issueDate: String?, issueServiceName: String?, backPageview: Boolean): Bundle {
        return Bundle().apply {
            putString("issue_title", issueTitle)
            putString("issue_cid", issueCid)
            putString("issue_date", issueDate)
            putString("issue_service_name", issueServiceName)
            putBoolean("issue_back_pageview", backPageview)
        }
    }

    /**
     * Routes PressDocument items to the factory's map activity class and every other item to its
     * page activity class, passing the issue id. FLAG_ACTIVITY_NEW_TASK allows starting from a
     * context that is not an Activity. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
     * existing instance of the target, so that instance is reused.
     */
    fun createIssueIntent(item: LibraryItem): Intent {
        val intent: Intent
        if (item is PressDocument) {
            intent = Intent(context, viewControllerFactory.mapActivityClass)
                .putExtra("issue_id", item.getIssueId())
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            intent = Intent(context, viewControllerFactory.pageActivityClass)
                .putExtra("issue_id", item.issueId)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    /**
     * Dispatches a named destination. A null name with an explicit component starts that activity
     * from the stored context. Otherwise the name is compared with the factory's controller names.
     * Article, new order, details and device management screens go to childRouter; archive,
     * library and offline screens go through navigateTo on the main router. A name matching no
     * branch does nothing.
     */
    fun navigateByName(router: Router?, childRouter: Router?, name: String?, intent: Intent) {
        if (name == null && intent.component != null) {
            context.startActivity(intent)
            return
        }
        when (name) {
            viewControllerFactory.articleControllerName -> {
                // The Intent's extras are copied into a Bundle, because pushControllerWithResult
                // takes a Bundle.
                val values = Bundle()
                values.putAll(intent.extras)
                pushControllerWithResult(childRouter, values, -1)
            }
            viewControllerFactory.archiveControllerName -> {
                viewControllerFactory.archiveActivityClass?.let { archiveActivityClass: Class<*> ->
                    navigateTo(router, archiveActivityClass, intent)
                }
            }
            viewControllerFactory.libraryControllerName -> {
                navigateTo(router, viewControllerFactory.homeActivityClass, intent)
            }
            viewControllerFactory.offlineControllerName -> {
                navigateTo(router, viewControllerFactory.offlineActivityClass, intent)
            }
            viewControllerFactory.newOrderControllerName -> {
                // Only the cid, date and forceDownload extras are read. No service name is passed,
                // and no result is requested.
                pushNewOrderController(
                    childRouter,
                    intent.getStringExtra("new_order_cid"),
                    null,
                    intent.getStringExtra("new_order_date"),
                    intent.getBooleanExtra("forceDownload", false),
                    -1
                )
            }
            viewControllerFactory.detailsControllerName -> {
                val values = Bundle()
                // Only the "id" extra is passed on. The screen is pushed only when a child router
                // exists.
                values.putString("id", intent.getStringExtra("id"))
                val controller = GiftedIssueCampaignFragment(values)
                if (childRouter != null) {
                    val request = RouterTransaction.with(controller)
                    request.pushChangeHandler(createDefaultTransition(true))
                    childRouter.pushController(request)
                }
            }
            viewControllerFactory.deviceManagementControllerName -> {
                pushTrialController(childRouter, intent.extras)
            }
        }
    }

    /**
     * Whether a flow's header hides its search button: as the category header decides, search
     * is hidden when the app has no search.
     */
    open fun isSearchHidden(context: Context?, flow: NativeSmartFlow): Boolean = !AppUtils.isSearchEnabled()

    /**
     * True when a controller of the factory's native flow class sits anywhere in one of three back
     * stacks: the context's observeErrors router, its observeState router, or the flow's own
     * dialog router.
     */
    fun isNativeFlowOpened(context: Context?, flow: NativeSmartFlow): Boolean {
        val flowRouter = flow.dialogRouter
        val controllerClass = viewControllerFactory.nativeFlowControllerClass
        return hasController(controllerClass, findRouterBackstack(context)) ||
            hasController(controllerClass, findRouter(context)) ||
            hasController(controllerClass, flowRouter)
    }

    /**
     * Matches the exact class only, so subclasses of the given class do not count. A null router
     * gives false.
     */
    fun hasController(controller: Class<*>, router: Router?): Boolean {
        if (router != null) {
            for (transaction in router.backstack) {
                if (transaction.controller.javaClass == controller) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Subclass hook for showing a collection of issues under a section name.
     */
    abstract fun openIssueCollection(
        router: Router?,
        collectionTitle: String?,
        collection: Collection,
        sectionName: String
    )

    /**
     * Subclass hook for opening an article with its page, feed source, image loader, starting
     * language and a Runnable for closing.
     */
    abstract fun openArticleWithCallbacks(
        router: Router?,
        article: Article?,
        pageInfo: PageInfo?,
        menu: AbstractFeedProvider?,
        callbackManager: app.pageslider.filter.ImageLoader?,
        initialLanguage: LanguageTranslations.Language?,
        onClopse: Runnable
    )

    fun openOpinionTrends(): Intent {
        throw NotImplementedError("Opinion trends not supported")
    }

    companion object ContextHelper {

        /**
         * Year, month and day as eight digits, always formatted with Locale.US.
         */
        private const val DATE_FORMAT = "yyyyMMdd"

        /**
         * Unwraps ContextWrapper layers through baseContext until an Activity is found. A chain
         * that ends without an Activity, such as an application context, gives null. The cast to T
         * is unchecked.
         */
        @JvmStatic
        fun <T : Activity?> findActivity(view: Context?): T? {
            if (view is Activity) {
                return view as T
            } else if (view is ContextWrapper) {
                return findActivity(view.baseContext)
            }
            return null
        }

        /**
         * A context that is itself a ResultHandler is returned directly. Otherwise the Activity
         * behind the wrapper's baseContext is looked up and cast, so that activity must implement
         * ResultHandler; when no activity is found the result is null.
         */
        fun findAppContext(context: Context?): ResultHandler? {
            if (context is ResultHandler) {
                return context
            } else if (context is ContextWrapper) {
                return findActivity<Activity>(context.baseContext) as ResultHandler?
            }
            return null
        }

        /**
         * The observeState router of the context's ResultHandler, or null when none is found.
         */
        @JvmStatic
        fun findRouter(context: Context?): Router? {
            return findAppContext(context)?.observeState()
        }

        /**
         * The observeErrors router of the context's ResultHandler. isNativeFlowOpened searches it
         * alongside findRouter's router.
         */
        @JvmStatic
        fun findRouterBackstack(context: Context?): Router? {
            return findAppContext(context)?.observeErrors()
        }

        /**
         * The hotspot map screen as the app's navigator builds it; the context only names where
         * the caller stands.
         */
        @JvmStatic
        fun createHotspotMapTransaction(context: Context?): RouterTransaction {
            // Uses the navigator held by AppContainer rather than a particular instance; the
            // context argument is not read.
            val navigator = AppContainer.getInstance().getHostConfig()
            return RouterTransaction.with(navigator.viewControllerFactory.createMapFragment(null))
                .pushChangeHandler(navigator.createTransitionFor(true))
        }
    }

    /**
     * The change handler most push paths in this class use; subclasses choose it, and callers pass
     * true for a push.
     */
    abstract fun createTransitionFor(isBack: Boolean): ControllerChangeHandler
    /**
     * Subclass hook for opening a screen from its class name.
     */
    abstract fun openByName(router: Router?, className: String)
    /**
     * Subclass hook returning the Intent that starts the app's home screen.
     */
    abstract fun createHomeIntent(): Intent

}
