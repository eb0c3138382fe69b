/*
 * Runs the reader's start-up and then hosts its screens on two Conductor routers: `router` holds
 * the main content, and `dialogRouter` is an overlay that holds the splash, pushed articles and
 * dialogs. onCreate wires dependencies, attaches both routers, pushes a splash onto the overlay
 * and calls checkAuthorization. When device authorization reports a result, a chain of background
 * Completables runs in order (catalog wait, profile sync, thumbnails, feeds, settings reset,
 * deep-linked article), and its completion goes to StartupCompletedAction. StartupViewModel states
 * come back through observers into handleNavigationEvent, which updates the splash or, on Closed,
 * clears the overlay and opens home. Controller results, activity results and splash button
 * callbacks all feed back into the view model.
 */
package com.evsanor.pressreader.android.oem

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog as AlertDialogCompat
import androidx.lifecycle.ViewModelProvider

import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.gms.tasks.TaskExecutors

import com.evsanor.elpaisandroid.R
import app.gallery.BaseReaderActivity
import app.view.util.AppUtils
import app.dialog.AuthFlow
import app.dialog.InAppUpdater
import app.dialog.UpdateCheckListener
import app.auth.device.DeviceAuthPresenter
import com.evsanor.pressreader.android.common.cache.CacheRefreshAction
import app.catalog2.UpdaterRegistry
import app.subscription.events.NewspaperGroup
import app.subscription.events.ServiceEvent
import app.logging.LogRouter
import app.catalog.net.ApiRequest
import app.catalog.net.ArticleFirstMapper
import app.issue.layout.Article
import app.catalog.net.ImageUrls
import app.registration.modules.UserProfileRepository
import app.settings2.AppSettings2
import app.settings2.AppSettings.OemBuildParams
import com.evsanor.pressreader.android.core.Service
import app.cover.IntroController
import app.di.AppContainer
import app.main.tasks.MainStateListener
import app.main.tasks.MainStateObserver
import app.main.tasks.StartupContract
import app.main.tasks.NavigationEventObserver
import app.main.tasks.ProfileSyncTask
import app.main.tasks.SettingsResetCallable
import com.evsanor.pressreader.android.main.StartupCompletedAction
import app.main.tasks.StartupViewModel
import app.startup.AppInitializer
import app.startup.DaggerAppComponent
import app.onboarding.decor.OemOnboardingFragment
import app.library.home.DialogCancelListener
import app.library.home.DismissDialogClickListener
import app.library.home.FreeTrialController
import app.library.home.SplashBaseFragment
import app.library.home.SplashController
import app.library.home.SplashFragment
import app.nav.NavigationBarController
import app.nav.Navigator
import app.nav.ResultHandler
import app.rx.RxBus
import com.evsanor.pressreader.android.ui.RouterUtils
import app.controller.ArticleFragment
import app.controller.BaseController
import app.controller.EmptyController

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Implements the splash, intro and free-trial listener interfaces, so those controllers call back
 * into this activity, and most callbacks forward straight to viewModel.
 */
class Main : BaseReaderActivity(), ResultHandler, SplashBaseFragment.SplashListener, IntroController.Listener, FreeTrialController.FreeTrialListener {
    companion object {
        /** A request code that asks for no result. */
        const val RESULT_NONE = -1

        @JvmStatic
        fun handleNavigationEvent(main: Main, state: StartupContract.State) {
            when (state) {
                StartupContract.State.Loading -> {
                    val fragment = main.getCurrentController()
                    if (fragment is SplashBaseFragment) {
                        fragment.showLoadingState()
                    }
                }
                StartupContract.State.Authorization -> {
                    val fragment = main.getCurrentController()
                    if (fragment is SplashBaseFragment) {
                        fragment.showButtonsState()
                    }
                }
                StartupContract.State.GDPR -> {
                    val splash = main.getCurrentController()
                    if (splash is SplashBaseFragment) {
                        val container = splash.view
                        val inflater = LayoutInflater.from(container?.context)
                        // Inflated with no parent, so the root layout params in the layout file
                        // are not applied. The view reaches the dialog only through setView below.
                        val dialogView = inflater.inflate(R.layout.gdpr_consent_dialog, null)

                        val textView = dialogView.findViewById<View>(R.id.consent_dialog_content) as TextView
                        textView.movementMethod = LinkMovementMethod.getInstance()
                        // The banner string is parsed as HTML, and the LinkMovementMethod set just
                        // above makes any links in it respond to taps.
                        textView.text = Html.fromHtml(splash.getString(R.string.gdpr_banner_content))

                        val dialogBuilder = AlertDialog.Builder(splash.view?.context)
                            .setTitle(null)
                            .setView(dialogView)
                        // Cancelling the dialog with back or an outside tap goes to
                        // DialogCancelListener with the splash, not to the OK path.
                        val dialog = dialogBuilder
                            .setOnCancelListener(DialogCancelListener(splash))
                            .show()

                        // The OK button belongs to the custom layout, not the dialog's button bar.
                        // Its listener can only be attached after show() returns the dialog,
                        // because DismissDialogClickListener needs both the splash and that
                        // dialog.
                        val okButton = dialogView.findViewById<View>(R.id.consent_dialog_ok)
                        okButton.setOnClickListener(DismissDialogClickListener(splash, dialog))
                    }
                }
                StartupContract.State.Closed -> {
                    // If the bar is disabled it is hidden and the content container's bottom
                    // margin is set to 0, so the content takes the space the margin left.
                    if (main.navigationBarController.isEnabled) {
                        main.navigationBarContainer.visibility = View.VISIBLE
                    } else {
                        main.navigationBarContainer.visibility = View.GONE
                        val container = main.findViewById<View>(R.id.viewcontroller_container)
                        val params = (container.layoutParams as ViewGroup.MarginLayoutParams)
                        params.bottomMargin = 0
                    }
                    // Rebuilds the overlay backstack as an EmptyController root, followed by the
                    // top entry only if it is an article. For example, [Splash, ArticleFragment]
                    // becomes [Empty, ArticleFragment], and [Splash] becomes [Empty]. The swap
                    // uses a fade.
                    val restorationPlaceholder = EmptyController()
                    val restorationEntries = ArrayList<RouterTransaction>()
                    restorationEntries.add(RouterTransaction.with(restorationPlaceholder))

                    // Current controller entry
                    val currentEntryAdapter = main.dialogRouter.backstack[main.dialogRouter.backstackSize - 1].controller
                    if (currentEntryAdapter is ArticleFragment) {
                        restorationEntries.add(RouterTransaction.with(currentEntryAdapter))
                    }
                    main.dialogRouter.setBackstack(restorationEntries, FadeChangeHandler())

                    // Home opens only if the main router still has no root, for example when the
                    // catalog-wait path never opened it.
                    main.ensureRootController()

                    // If a splash is still found, it is popped alone when it is the top entry.
                    // Otherwise its view is made transparent first, so it does not show during
                    // popToRoot.
                    val visibleController = main.getCurrentController()
                    if (visibleController != null) {
                        if (main.isTopDialogVisible()) {
                            main.dialogRouter.popCurrentController()
                        } else {
                            visibleController.view?.alpha = 0f
                            main.dialogRouter.popToRoot()
                        }
                    }

                    // A pending deep link opens only now that start-up has closed. The article_id
                    // branch in checkAuthorization clears the intent, so that link is not opened
                    // twice.
                    main.handleArticleIntent(main.intent)
                }
            }
        }

    }

    /**
     * These request codes are matched in onActivityResult and handled by the view model. They are
     * instance fields, so Java code reads them from a Main instance.
     */
    @JvmField val REQUEST_DESTINATION = 4001
    @JvmField val REQUEST_RESULT = 4002
    @JvmField val REQUEST_FORCE_OPEN = 4003
    @JvmField val REQUEST_PURCHASE = 4004
    @JvmField val REQUEST_RETRY = 4005

    /**
     * Taken from AppContainer on first use, which is the setup call in onCreate.
     */
    private val navigationBarController: NavigationBarController by lazy { AppContainer.getInstance().navigationBarController }

    /**
     * Holds the subscriptions for the start-up chain, service events, cache refresh and article
     * opening. onDestroy clears it.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Set in onCreate from the Dagger component before ViewModelProvider reads it. If
     * AppInitializer has no component, it stays uninitialized and that read throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    internal lateinit var userProfileRepository: UserProfileRepository
    lateinit var viewModel: StartupViewModel
    /**
     * The main content router. observeErrors returns it only once it is attached.
     */
    lateinit var router: Router
    /**
     * The overlay router. The splash is its first entry during start-up, and observeState returns
     * it only once it is attached.
     */
    lateinit var dialogRouter: Router
    lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup
    lateinit var navigationController: Navigator
    lateinit var oemParams: OemBuildParams
    /**
     * Built once by the first checkAuthorization call and reused by every retry.
     */
    var authorizationController: DeviceAuthPresenter? = null
    /**
     * The retry dialog. It is checked before another error dialog opens, so errors do not stack
     * dialogs while one is showing.
     */
    var errorDialog: Dialog? = null
    /**
     * Kept so onResume can rebuild the prompt. It is set back to null when either button is
     * pressed.
     */
    var signInDialog: Dialog? = null
    var appUpdateHelper: InAppUpdater? = null

    /**
     * Every call restarts the device authorization flow. It is called from onCreate, the retry and
     * sign-in cancel buttons, and its own result when the selected service differs from the
     * device's.
     */
    private fun checkAuthorization() {
        if (authorizationController == null) {
            // Cancelling authorization finishes the activity before the presenter's own cancel
            // logic runs.
            authorizationController = object : DeviceAuthPresenter(this, true, false) {
                override fun cancelAuthorization() {
                    finish()
                    super.cancelAuthorization()
                }
            }.apply {
                errorListener = object : AuthFlow.ErrorListener {
                    override fun onError() {
                        // A retry dialog opens only if none exists or the existing one is hidden.
                        if (errorDialog?.isShowing == false || errorDialog == null) {
                            showRetryDialog()
                        }
                    }
                }
                resultListener = object : DeviceAuthPresenter.AuthResultListener {
                    override fun onResult(authorized: Boolean, service: Service?) {
                        errorDialog?.dismiss()

                        val serviceManager = AppContainer.getInstance().syncManager
                        val currentService = AppContainer.getInstance().syncManager.defaultService
                        val serviceName = AppContainer.getInstance().deviceSettings.serviceName

                        // If the default service's name differs from deviceSettings.serviceName,
                        // that service is selected, a sign-in prompt is shown unless it is a
                        // device account, and authorization runs again. The start-up chain below
                        // is built only when the names match or there is no default service.
                        if (currentService != null && currentService.name != serviceName) {
                            serviceManager.selectService(currentService.name, false)
                            if (!currentService.isDeviceAccount) {
                                showSignInDialog()
                            }
                            checkAuthorization()
                        } else {
                            val catalog = UpdaterRegistry.getUpdater(currentService)
                            val requests = ArrayList<Completable>()
                            val isIxnoTor = AppContainer.getInstance().settings.isIxnotor
                            val isTablet = AppUtils.isTablet()

                            // The catalog wait applies on builds that are neither isIxnoTor nor
                            // tablet, or whenever catalogSettings.alwaysWaitForCatalog is set. An
                            // idle catalog opens home at once. A busy one adds a step that
                            // completes on the first NewspaperGroup event. On a tablet with the
                            // flag off, nothing is added and home opens later, in the Closed
                            // state.
                            if ((!isIxnoTor && !isTablet) || AppContainer.getInstance().sessionManager.catalogSettings.alwaysWaitForCatalog) {
                                if (!catalog.updating && !catalog.itemsLoading) {
                                    ensureRootController()
                                } else {
                                    val catalogLoaded = Completable.fromSingle(
                                        RxBus.instance.observe(NewspaperGroup::class.java).firstOrError()
                                    ).onErrorComplete()
                                    requests.add(catalogLoaded)
                                }
                            }

                            // A profile sync and a user-info load are added only when the service
                            // has expiryTime 0 or no userProfileId. The sync runs on the io
                            // scheduler and receives the same requests list.
                            if (currentService != null && (currentService.expiryTime == 0L || currentService.userInfo?.userProfileId == null)) {
                                val profileSync = Completable.fromAction(
                                    ProfileSyncTask(
                                        this@Main,
                                        requests,
                                        currentService
                                    )
                                ).subscribeOn(Schedulers.io()).onErrorComplete()
                                requests.add(profileSync)
                                val profile = Completable.fromObservable(AppUtils.loadUserInfo(currentService).toObservable()).onErrorComplete()
                                requests.add(profile)
                            }

                            // Each step ends in onErrorComplete, so a failing step ends quietly
                            // and the concat below moves on to the next one.
                            val thumbnails = Completable.fromObservable(ImageUrls.fetchThumbnailUrls(currentService).toObservable()).onErrorComplete()
                            requests.add(thumbnails)

                            val feedUpdates = Completable.fromSingle(AppContainer.getInstance().catalogBundleLoader.loadFeeds()).onErrorComplete()
                            requests.add(feedUpdates)

                            val resetSettings = Completable.fromCallable(SettingsResetCallable.instance).onErrorComplete()
                            requests.add(resetSettings)

                            // A force-open extra navigates immediately, without waiting for the
                            // chain.
                            handleForceOpen(intent)
                            val intentData = intent?.data
                            if (intentData != null) {
                                val articleId = intentData.getQueryParameter("article_id")
                                if (articleId != null) {
                                    requests.add(openArticle(articleId))
                                    // Clearing the intent stops handleArticleIntent, which runs on
                                    // the Closed state, from opening the same article a second
                                    // time.
                                    intent = null
                                }
                            }

                            // concat subscribes to the steps one after another, in the order they
                            // were added. StartupCompletedAction runs on the main thread after the
                            // last step ends.
                            disposables.add(Completable.concat(requests)
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorComplete().subscribe(StartupCompletedAction(this@Main)))
                        }
                    }

                }
                callback = object : AuthFlow.AuthFlowCallback {
                    override fun onCancel() {
                        finish()
                    }

                }
                message = resources.getString(R.string.dlg_authorization_required)
            }
        }
        // Runs on every call, whether the presenter is new or reused.
        authorizationController?.startAuthorizationFlow()
    }

    /**
     * True when the first splash is the top overlay entry. For example, [Splash] gives index 0
     * against size - 1 = 0, so true, while [Splash, Article] gives 0 against 1, so false. An empty
     * or unattached router short-circuits to false before the backstack is scanned, and no splash
     * gives -1, which never matches.
     */
    fun isTopDialogVisible(): Boolean {
        return (observeState()?.backstackSize ?: 0) > 0 && findSplashIndex() ==
                ((observeState()?.backstackSize ?: 0) - 1)
    }

    /**
     * Any result except RESULT_CANCELED reports that onboarding finished, and resultCode 2 is
     * passed as the flag. For example, 2 gives (true, key), RESULT_OK gives (false, key), and
     * RESULT_CANCELED returns false without touching the view model.
     */
    private fun handleDestinationResult(resultCode: Int, data: Intent?): Boolean {
        return if (resultCode != Activity.RESULT_CANCELED) {
            val destKey = data?.getStringExtra("DESTINATION_SCREEN_KEY")
            viewModel.onOnboardingFinished(resultCode == 2, destKey)
            true
        } else {
            false
        }
    }

    /**
     * Only RESULT_CANCELED counts as cancelled, so every other code skips the splash with false.
     */
    private fun handlePurchaseResult(resultCode: Int) {
        val isCanceled = resultCode == Activity.RESULT_CANCELED
        viewModel.onSkipSplash(isCanceled)
    }

    /**
     * Fetches one article through articles/GetItems, with fixed query values and socialProfileId
     * taken from the OEM build params. The response is mapped to an Article off the main thread.
     * On the main thread, an ArticleFragment is then pushed onto the overlay with a fade. Errors
     * are logged, then swallowed by the returned Completable.
     */
    private fun openArticle(articleId: String): Completable {

        val service = AppContainer.getInstance().syncManager.defaultService
        val query = hashMapOf(
            "socialProfileId" to oemParams.publisherChannel
        )
        val request = ApiRequest(service, "articles/GetItems").apply {
            uriBuilder.appendQueryParameter("articles", articleId)
            uriBuilder.appendQueryParameter("pages", "")
            uriBuilder.appendQueryParameter("options", "1")
            uriBuilder.appendQueryParameter("comment", "LatestByAll")
            uriBuilder.appendQueryParameter("viewType", "bookmarks")
            query.forEach { (key, value) -> addParameter(key, value) }
        }.execute()
            .observeOn(Schedulers.computation()).map { ArticleFirstMapper.INSTANCE.apply(it) as Article }.observeOn(AndroidSchedulers.mainThread()).doOnSuccess { article ->
            val defaultTTS = resources.getString(R.string.force_tts_language)
            val isForcedLanguageEnabled = AppContainer.getInstance().sessionManager.tts.isForcedLanguageEnabled
            // If the force_tts_language string is non-empty and the article has no summary, both
            // summary and credit are set to that string.
            if (defaultTTS.isNotEmpty() && article.summary.isNullOrEmpty()) {
                article.summary = defaultTTS
                article.credit = defaultTTS
            }
            dialogRouter.pushController(RouterTransaction.with(ArticleFragment().apply {
                this.article = article
                articleViewState = null
            }).pushChangeHandler(FadeChangeHandler()))
        }

            .doOnError { e ->
                LogRouter.broadcast.errorThrowable("openArticle", e)
            }
        return Completable.fromSingle(request).onErrorComplete()
    }

    /**
     * A missing or empty forceOpenViewController extra does nothing. Otherwise the navigator opens
     * the named screen, given both routers and the intent. The intent is left as it is.
     */
    private fun handleForceOpen(intent: Intent?) {
        intent?.extras?.let { bundle ->
            val activityName = bundle.getString("forceOpenViewController", "")
            if (!activityName.isNullOrEmpty()) {
                navigationController.navigateByName(router, dialogRouter, activityName, intent)
            }
        }
    }

    /**
     * Only entries whose controller is a BaseController receive the new configuration, and other
     * entries are skipped.
     */
    private fun dispatchConfigurationChanged(router: Router, newConfig: Configuration) {
        for (entry in router.backstack) {
            if (entry.controller is BaseController) {
                (entry.controller as BaseController).onConfigurationChanged(newConfig)
            }
        }
    }

    /**
     * Guarded by hasRootController, so repeated calls from the catalog path and the Closed state
     * never open home twice.
     */
    private fun ensureRootController() {
        if (!router.hasRootController()) {
            navigationController.openHome(router)
        }
    }

    /**
     * The message includes the app name. Sign in opens the host's sign-in screen, and cancel
     * starts device authorization again.
     */
    private fun showSignInDialog() {
        val dialogBuilder = AlertDialogCompat.Builder(this)
        dialogBuilder.setMessage(getString(R.string.migration_sign_in,
            AppContainer.getInstance().sessionManager.appName))
        dialogBuilder.setPositiveButton(R.string.sing_in) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            AppContainer.getInstance().hostConfig.openSignIn(this@Main)
            signInDialog = null
        }
        dialogBuilder.setNegativeButton(R.string.btn_cancel) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            checkAuthorization()
            signInDialog = null
        }
        signInDialog = dialogBuilder.show()
    }

    /**
     * Retry restarts authorization and cancel finishes the activity. The dialog is stored in
     * errorDialog, so the error listener can tell that it is showing.
     */
    private fun showRetryDialog() {
        val dialogBuilder =
            AlertDialogCompat.Builder(this, R.style.Theme_Pressreader_Light_Dialog_Alert)
        dialogBuilder.setTitle(R.string.error_dialog_title)
        dialogBuilder.setMessage("You need internet for the first launch")
        dialogBuilder.setPositiveButton(R.string.btn_retry) { dialog, _ ->
            dialog.dismiss()
            checkAuthorization()
        }
        dialogBuilder.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        errorDialog = dialogBuilder.create()
        errorDialog?.show()
    }

    /**
     * Routes a controller's result by the controller's type. The return value tells the caller
     * whether the result was handled, and an onboarding cancel returns false.
     */
    override fun onControllerResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        return when (controller) {
            is IntroController -> {
                handlePurchaseResult(resultCode)
                true
            }
            is OemOnboardingFragment -> handleDestinationResult(resultCode, data)
            is FreeTrialController -> {
                viewModel.onClose()
                true
            }
            else -> false
        }
    }

    override fun onFinished() {
        viewModel.onSplashFinished()
    }

    // Onboarding opened over the splash names no target for its result: its full finish ends
    // start-up here.
    override fun onOnboardingFinished() {
        viewModel.onOnboardingFinished(false, null)
    }

    /**
     * Results from controllers that have already closed go through the activity-result path, so
     * the request codes there apply.
     */
    override fun onClosedControllerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Null until onCreate attaches the overlay router, which is why callers fall back to 0 or
     * false.
     */
    override fun observeState(): Router? {
        return if (::dialogRouter.isInitialized) dialogRouter else null
    }

    override fun onDismiss() {
        viewModel.onClose()
    }

    /**
     * Called by a splash listener, and it ends the activity.
     */
    override fun onSplashShown() {
        finish()
    }

    override fun observeErrors(): Router? {
        return if (::router.isInitialized) router else null
    }

    /**
     * Splash buttons only forward to the view model, which decides the next state.
     */
    override fun onTryForFreeClicked() {
        viewModel.onContinue()
    }

    override fun onSignInClicked() {
        viewModel.onAuthorize()
    }

    override fun onSplashHidden() {
        viewModel.onGdprAccepted()
    }

    /**
     * A non-OK result from the in-app update flow is only logged. Processing continues after that.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        appUpdateHelper?.let { updater ->
            if (requestCode == updater.requestCode) {
                if (resultCode != Activity.RESULT_OK) {
                    Log.e(
                        "ERROR",
                        "Application update flow failed with result code: $resultCode"
                    )
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed to the top overlay controller when the overlay holds more than its
        // root, otherwise to the main router's top controller, or to no controller when that
        // router is empty. Either top entry must be a BaseController, or the cast throws.
        val ctrl = if (dialogRouter.backstackSize > 1) {
            dialogRouter.backstack[dialogRouter.backstackSize - 1].controller as BaseController
        } else {
            val size = router.backstackSize
            if (size > 0) {
                router.backstack[size - 1].controller as BaseController
            } else null
        }
        ctrl?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For REQUEST_PURCHASE, resultCode 2 skips the splash with true, RESULT_OK skips it
            // with false, and any other code, including RESULT_CANCELED, is ignored.
            REQUEST_PURCHASE -> when (resultCode) {
                2 -> viewModel.onSkipSplash(true)
                Activity.RESULT_OK -> viewModel.onSkipSplash(false)
            }
            // REQUEST_FORCE_OPEN closes start-up for any code except RESULT_CANCELED, while
            // REQUEST_RETRY closes it for every code.
            REQUEST_FORCE_OPEN -> if (resultCode != Activity.RESULT_CANCELED) viewModel.onClose()
            REQUEST_RESULT -> handlePurchaseResult(resultCode)
            REQUEST_DESTINATION -> handleDestinationResult(resultCode, data)
            REQUEST_RETRY -> viewModel.onClose()
        }
    }

    /**
     * While the splash is on top, back takes the default path. Otherwise the overlay handles it
     * only if it has more than one entry, then the main router is asked. Default back runs only if
     * the main router explicitly returns false. If the main router is not yet attached, back is
     * consumed with no action.
     */
    override fun onBackPressed() {
        if (isTopDialogVisible()) {
            super.onBackPressed()
        } else {
            val topHasBackstack = (observeState()?.backstackSize ?: 0) > 1 && observeState()?.handleBack() == true
            if (!topHasBackstack && observeErrors()?.handleBack() == false) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Both routers are updated, so controllers on the overlay, such as articles, also receive the
     * change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchConfigurationChanged(router, newConfig)
        dispatchConfigurationChanged(dialogRouter, newConfig)
    }

    /**
     * Dependencies must be in place before the view model is created, and the dark theme is set
     * and applied before super.onCreate and setContentView inflate the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = AppInitializer.instance.appComponent as DaggerAppComponent?
        appComponent?.apply {
            viewModelFactory = viewModelFactoryProvider.get()
            userProfileRepository = userProfileRepositoryProvider.get()
        }

        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(StartupViewModel::class.java)

        AppContainer.getInstance().settings.setTheme(AppSettings2.ThemeMode.DARK)
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oem_main)

        navigationController = AppContainer.getInstance().hostConfig
        oemParams = AppContainer.getInstance().sessionManager.oemBuildParams
        navigationBar = findViewById(R.id.navigation_bar)
        navigationBarContainer = findViewById(R.id.navigation_bar_container)
        // Hidden until the Closed state decides whether the bar should show.
        navigationBarContainer.visibility = View.GONE

        // Both routers restore their backstacks from savedInstanceState. A splash is pushed only
        // when the overlay has no root, so a restored overlay keeps what it had.
        dialogRouter = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.dialog_viewcontroller_container), savedInstanceState)
        router = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.viewcontroller_container), savedInstanceState)
        if (!dialogRouter.hasRootController()) {
            // getIdentifier returns 0 when the package has no such layout. With the intro-page
            // setting on, SplashFragment is used. Otherwise a 0 id chooses SplashBaseFragment, and
            // a found id chooses SplashController with the id passed in its arguments.
            val layoutId = resources.getIdentifier("viewcontroller_splash_arkansas", "layout", packageName)
            val args = Bundle().apply {
                putInt("layoutId", layoutId)
            }
            val splashFragment: BaseController
            if (AppContainer.getInstance().sessionManager.onboardingSettings.isShowIntroPage) {

                splashFragment = SplashFragment().also {
                    it.listener = this
                }
            } else if (layoutId == 0) {
                splashFragment = SplashBaseFragment().also {
                    it.listener = this
                }
            } else {
                splashFragment = SplashController(args)
            }

            // This observation is tied to the splash's view lifecycle, not to the activity's
            // lifecycle.
            viewModel.state.observe(splashFragment.viewLifecycleOwner, MainStateObserver<Any>(this))
            dialogRouter.popToRoot()
            // The pop change handler makes the splash fade out when it is later removed.
            dialogRouter.pushController(RouterTransaction.with(splashFragment).popChangeHandler(FadeChangeHandler()))
        }

        // Runs after both routers exist, since the bar controller is given both of them.
        navigationBarController.setup(router, dialogRouter, this, navigationBar)

        val pressMediaCache = AppContainer.getInstance().pressMediator
        // When a ServiceEvent arrives, the service is selected on the io scheduler. Then, on the
        // main thread, both backstacks are emptied and a sign-in prompt is shown unless it is a
        // device account.
        disposables.add(RxBus.instance.observe(ServiceEvent::class.java)
            .observeOn(Schedulers.io()).map {
                AppContainer.getInstance().syncManager.selectService(it.service.name, false)
                it.service
            }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                clearBackstack(router)
                clearBackstack(dialogRouter)
                if (!it.isDeviceAccount) {
                    showSignInDialog()
                }
            })

        // The cache refresh runs on io and swallows errors, so a failure does not reach the
        // activity.
        disposables.add(
            Completable.create(CacheRefreshAction(pressMediaCache, true)).subscribeOn(Schedulers.io()).onErrorComplete().subscribe())

        appUpdateHelper = InAppUpdater(this)
        pressMediaCache.refreshItemsList()
        checkAuthorization()

        // Restored controllers skip the push branch above, so this activity is attached to each of
        // them here as its listener.
        for (i in 0 until dialogRouter.backstackSize) {
            when (val controller = dialogRouter.backstack[i].controller) {
                is SplashBaseFragment -> controller.listener = this
                is IntroController -> controller.listener = this
                is FreeTrialController -> controller.listener = this
            }
        }
        // These observers are tied to the activity's lifecycle. They drive handleNavigationEvent
        // and navigation events.
        viewModel.state.observe(this, MainStateListener<Any>(this))
        viewModel.events.observe(this, NavigationEventObserver<Any>(this))
        RouterUtils.setup(dialogRouter)
    }

    /**
     * clear() drops the subscriptions but keeps the container usable. The update listener is
     * unregistered from the same updater that onResume uses.
     */
    override fun onDestroy() {
        disposables.clear()
        appUpdateHelper?.let {
            it.appUpdateManager.unregisterListener(it)
        }
        super.onDestroy()
    }

    /**
     * A new intent gets the same force-open and article-link handling as a launch.
     * super.onNewIntent does not replace getIntent(), and handleArticleIntent clears it itself.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleForceOpen(intent)
        handleArticleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // A sign-in prompt that was open is dismissed and rebuilt, so the one shown again is
        // created fresh.
        signInDialog?.let {
            it.dismiss()
            showSignInDialog()
        }

        // Each resume asks for update info again, and the listener runs on the main thread.
        appUpdateHelper?.let {
            val checkAMInfo = it.appUpdateManager.appUpdateInfo
            val updateCheckListener = UpdateCheckListener<Any>(it)
            checkAMInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateCheckListener)
        }
    }

    override fun onClose() {
        viewModel.onClose()
    }

    /**
     * Pops one entry at a time until the backstack is empty, including its root.
     */
    private fun clearBackstack(router: Router) {
        while (router.backstack.isNotEmpty()) {
            router.popCurrentController()
        }
    }

    /**
     * An article_id query parameter opens that article directly. The same Uri is also sent to
     * resolveDeepCommand, and any forceOpenViewController that it yields is navigated with both
     * routers. In both paths the activity's intent is cleared.
     */
    private fun handleArticleIntent(intent: Intent?) {
        intent?.data?.let {
            it.getQueryParameter("article_id")?.let {
                disposables.add(openArticle(it).subscribe())
                setIntent(null)
            }

            disposables.add(AppContainer.getInstance()
                .themeProvider
                .get()
                .resolveDeepCommand(it)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { holder ->
                        val intent: Intent? = holder?.value
                        intent
                            ?.let { intent ->
                                intent.extras?.getString("forceOpenViewController", "")
                                    ?.takeIf { it.isNotEmpty() }
                                    ?.also { controllerClass ->
                                        navigationController.navigateByName(
                                            router,
                                            dialogRouter,
                                            controllerClass,
                                            intent
                                        )
                                    }
                                setIntent(null)
                            }
                    })
            )
            // Taken at once: start-up's closed state reaches this twice before the link resolves.
            setIntent(null)
        }
    }


    /**
     * Returns the first splash in the overlay as a BaseController, or null when there is no splash
     * or it is not a BaseController.
     */
    fun getCurrentController(): BaseController? {
        return findSplashIndex().takeIf { it != -1 }?.let { dialogRouter.backstack[it].controller as? BaseController }
    }

    /**
     * Index of the first splash controller in the dialog router's backstack, or -1 if there is none.
     */
    private fun findSplashIndex(): Int {
        // The scan starts at the bottom, so when several splashes are stacked, the lowest one
        // wins.
        for (index in 0 until dialogRouter.backstackSize) {
            val entry = dialogRouter.backstack[index].controller
            if (entry is SplashBaseFragment || entry is SplashController) {
                return index
            }
        }
        return -1
    }
}
