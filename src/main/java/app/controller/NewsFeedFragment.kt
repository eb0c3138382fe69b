/*
 * Hosts the main article feed screen and routes navigation around it. onCreateView picks a view
 * mode from the launching Intent, sets up the article view with a view model and router, and
 * creates a child router whose root is an empty controller. The pause and resume callbacks turn
 * interaction with the article view off and on. A result that reports changes and a
 * location-permission result both lead to resetTopNews, which pops the child router and reloads
 * top news. Back presses go first to the child router and then to the article view, and
 * onCreateView must run before anything reads the lateinit mode.
 */
package app.controller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.elpaisandroid.R
import app.di.AppComponent
import app.di.AppContainer
import app.di.ServiceLocatorHolder
import app.nav.NavigationBarController
import app.permission.hasPermission
import app.permission.isPermissionDeniedPermanently
import app.reading.article.menu.ArticleSource
import app.reading.article.menu.ArticleViewContract
import app.articles.interstitial.ArticlesViewModel
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot
import app.articles.webbridge.ArticleHtmlController
import app.view.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class NewsFeedFragment : BaseController {

    /**
     * Assigned only when ServiceLocatorHolder.component is non-null, and reading a lateinit before
     * assignment throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @JvmField var progressBar: View? = null
    @JvmField var smartFlow: ArticleViewContract? = null
    /**
     * Set in onCreateView and set back to TopNews by resetTopNews; onAttach reads it to choose
     * which navigation button is highlighted.
     */
    lateinit var mode: ArticleHtmlController.ViewMode
    private var childRouter: Router? = null
    private var childContainer: ViewGroup? = null
    private var intent: Intent? = null
    /**
     * Passed to pushPageController in navigateHome, and onActivityResult resets top news only for
     * results carrying this code.
     */
    private val resultRequestCode = 20005

    /**
     * This is the launching Intent, or null when the controller was built from a Bundle.
     */
    override val initialArg: Any?
        get() = intent

    @JvmField var ready = true

    constructor(bundle: Bundle?) : super(bundle) {
    }

    constructor() : this(null as Bundle?)

    /**
     * onCreateView reads the extras "mode", "profileId", "articleId" and "bookmarkId" from this
     * Intent.
     */
    constructor(intent: Intent) : this(null as Bundle?) {
        this.intent = intent
    }

    /**
     * Interaction stays off while the activity is paused and comes back on in onActivityResumed
     * and onAttach.
     */
    override fun onActivityPaused(activity: Activity) {
        smartFlow?.setInteractionEnabled(false)
        super.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        smartFlow?.setInteractionEnabled(true)
        super.onActivityResumed(activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For example, a result with code 20005 and RESULT_HAS_CHANGES true resets top news, and
        // every result is still forwarded to the article view afterwards.
        if (requestCode == resultRequestCode && data != null && data.getBooleanExtra("RESULT_HAS_CHANGES", false)) {
            resetTopNews()
        }
        smartFlow?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A native flow reloads top news directly, a web-backed root runs a JavaScript reset, and any
     * other implementation gets only the popped child router and the mode reset.
     */
    fun resetTopNews() {
        childRouter?.popToRoot()
        mode = ArticleHtmlController.ViewMode.TopNews
        val flow = smartFlow
        if (flow is NativeSmartFlow) {
            flow.loadTopNews(null, true)
        } else if (flow is ArticleHtmlWebViewRoot) {
            flow.getArticleController().runJavaScript("TextViewAPI.resetTopNews()")
        }
    }

    override fun handleBack(): Boolean {
        var hasBackStack = false
        // The child router gets the back press first, then the smart flow.
        val router = childRouter
        // With backstack size 1 only the root EmptyController is present, so the press is left for
        // the article view.
        val handled = if (router != null && router.backstackSize > 1) router.handleBack() else false
        val flow = smartFlow
        // A native flow with a search query counts as having something to go back from, even when
        // isActive is false.
        if (flow is NativeSmartFlow && flow.hasSearchQuery()) {
            hasBackStack = true
        }
        // If the child router did not handle the press and the flow is active, the flow gets
        // onBackPressed and the method returns true; with no flow and no search it returns false,
        // so the parent handles the press.
        if (!handled && (flow != null && flow.isActive() || hasBackStack)) {
            flow?.onBackPressed()
            return true
        }
        return handled
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Bookmarks mode highlights the bookmarks button, and every other mode highlights home.
        if (mode == ArticleHtmlController.ViewMode.Bookmarks) {
            navController.setActiveButton(this, NavigationBarController.NavigationButtonType.BOOKMARKS)
        } else {
            navController.setActiveButton(this, NavigationBarController.NavigationButtonType.HOME)
        }
        smartFlow?.hideToolbar()
        smartFlow?.setInteractionEnabled(true)
    }

    override fun onNavigateUp() {
        super.onNavigateUp()
        // Up navigation reuses the back handling, and its Boolean result is discarded.
        handleBack()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        smartFlow?.closeMenu()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Top news reloads when location is granted or can still be requested, and is skipped only
        // when it is permanently denied; neither requestCode nor grantResults is consulted.
        if (hasPermission(AppContainer.getInstance().appContext, Manifest.permission.ACCESS_FINE_LOCATION) || !isPermissionDeniedPermanently(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            resetTopNews()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.newsfeed, container, false)
        val component = ServiceLocatorHolder.component
        if (component != null) {
            viewModelFactory = (component as AppComponent).viewModelFactoryProvider.get()
        }
        progressBar = rootView.findViewById(R.id.progress_bar)
        mode = ArticleHtmlController.ViewMode.TopNews
        // The "mode" extra must name a ViewMode constant, or valueOf throws
        // IllegalArgumentException.
        if (intent?.hasExtra("mode") == true) {
            mode = ArticleHtmlController.ViewMode.valueOf(intent?.getStringExtra("mode")!!)
        }
        val profileId = intent?.getStringExtra("profileId")
        // A non-empty profileId sets Profile mode, overriding any "mode" extra.
        if (!TextUtils.isEmpty(profileId)) {
            mode = ArticleHtmlController.ViewMode.Profile
            val activity: Activity? = getActivity()
            if (activity != null) {
                val campaignId: String? = activity.getIntent()?.getStringExtra("campaignId")
                // The campaign is fetched using campaignId and cid from the host activity's own
                // Intent and observed on the main thread, with errors passed to
                // ErrorDialogConsumer.
                if (!TextUtils.isEmpty(campaignId)) {
                    activity.getIntent()?.getStringExtra("profileId")
                    AppUtils.fetchCampaign(campaignId, activity.getIntent()?.getStringExtra("cid")).observeOn(AndroidSchedulers.mainThread()).subscribe(EmptyRunnable.instance, ErrorDialogConsumer<Throwable>(activity))
                }
            }
        }
        val articleId: String? = intent?.getStringExtra("articleId")
        // The cast fails unless the layout's webview view implements ArticleViewContract.
        val flow = rootView.findViewById<View>(R.id.webview) as ArticleViewContract
        smartFlow = flow
        if (flow is NativeSmartFlow) {
            flow.backNavigationEnabled = false
        }
        flow.initialize(mode, null, ArticleSource(articleId), viewLifecycleOwner, ViewModelProvider(viewModelStore, viewModelFactory).get(ArticlesViewModel::class.java), getRouter())
        smartFlow?.setListener(ArticleWebCallbacks(this, rootView))
        // Profile mode reached through a profileId shares that id with the bookmarkId, while
        // Profile mode set only by the "mode" extra shows a null title.
        if (!TextUtils.isEmpty(profileId)) {
            smartFlow?.shareText(profileId, intent?.getStringExtra("bookmarkId"))
        } else if (mode == ArticleHtmlController.ViewMode.Profile) {
            smartFlow?.showTitle(null)
        }
        val childViewGroup: ViewGroup? = rootView.findViewById(R.id.child_viewcontroller_container)
        childContainer = childViewGroup
        if (childViewGroup != null) {
            val router: Router = getChildRouter(childViewGroup)
            // The root is added only when the router has none, so a recreated view keeps the
            // existing child backstack.
            if (!router.hasRootController()) {
                router.setRoot(RouterTransaction.with(EmptyController()))
            }
            childRouter = router
        }
        return rootView
    }

    fun setVisible(visible: Boolean) {
    }

    companion object {
        @JvmStatic
        fun createSlideAnimation(fragment: NewsFeedFragment, offset: Int, fromView: View?, toView: View?): TranslateAnimation {
            // The animation moves the view vertically from 0 to offset pixels over 500 ms with
            // acceleration, and the listener receives fromView and toView.
            val translateAnimation = TranslateAnimation(0f, 0f, 0f, offset.toFloat())
            translateAnimation.setInterpolator(AccelerateInterpolator())
            translateAnimation.setDuration(500)
            translateAnimation.setAnimationListener(ViewSwapAnimationListener(fromView, toView))
            return translateAnimation
        }
    }

    /**
     * The bundle always names the home destination and adds MODE_KEY only when mode is non-null,
     * and the page is pushed with resultRequestCode so its result reaches onActivityResult.
     */
    fun navigateHome(mode: String?) {
        val bundle = Bundle()
        if (mode != null) {
            bundle.putString("MODE_KEY", mode)
        }
        bundle.putString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        pageController.pushPageController(dialogRouter, bundle, resultRequestCode)
    }
}
