/*
 * Drives the home hub screen. It builds a grid RecyclerView fed by a HubBlockAdapter, wires the
 * toolbar, sticky header, banner ads and LiveData observers from a HubViewModel, and routes header
 * and article taps to pageController screens. The init block picks the feed provider from the
 * "no_feed" argument. onCreateView creates the model, the views and the adapter, and onAttach
 * opens Rx subscriptions that onDetach and onDestroy clear. The adapter outlives the view, so the
 * next onCreateView reuses it. Results arrive with request codes 41002 and 41003 through
 * onActivityResult, and with 41001 through handleActivityResult.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.controller.ActivityResultHandler
import app.controller.BaseController
import app.channel.holder.ArticleViewHolder
import app.feed.listeners.ArticleActionListener
import app.articles.parse.FeedProvider
import app.articles.parse.AbstractFeedProvider
import app.articles.parse.EmptyFeedProvider
import app.feed.item.model.SectionHeaderItem
import app.feed.card.SimplePageSelector
import app.feed.card.PageSelector
import app.comments.Comment
import app.comments.IssuePages
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.opinion.ui.Opinion
import app.ads.Placement
import app.ads.Position
import app.ads.AdRequest.BasicAdRequest
import app.feed.ad.factory.AdViewFactory
import app.catalog2.Category
import app.publications.calendar.CalendarPopup
import app.ui.misc.PageName
import app.di.AdvertisementFrameworkFactory
import app.di.AppContainer
import app.startup.AppInitializer
import app.startup.DaggerAppComponent
import app.nav.Navigator
import app.nav.NavigationBarController
import app.rx.RxBus
import app.dialog.Resource
import app.events.ArticleUpdatedEvent
import app.view.util.AppUtils
import app.article.share.CatalogHelpers
import app.settings2.AppSettings2
import app.settings2.AppSettings
import app.hub.flow.HubBlockAdapter
import app.hub.sticky.StickyHeaderScrollListener
import app.catalog.hub.HubViewModel
import app.catalog.hub.HubViewModelContract
import app.channel.holder.SectionHeaderViewHolder
import app.hub.flow.OnHeaderClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The controller passes itself as the callback target to the adapter, to the sticky header holder
 * and to the publications manager it pushes.
 */
class HomeController : BaseController, ArticleActionListener,
    ActivityResultHandler {

    /**
     * Assigned in onCreateView from this controller's viewModelStore. Any member that reads it
     * before the first view exists throws Kotlin's uninitialized lateinit error.
     */
    lateinit var model: HubViewModelContract
    /**
     * Created on the first onCreateView and kept across view recreation. onAttach subscribes to
     * its rangeSubject only when it already exists.
     */
    @JvmField var adapter: HubBlockAdapter? = null
    /**
     * Taken from AppUtils.isWideLayout in onCreateView and passed to both the adapter and the span
     * size lookup.
     */
    var useLargeLayout = false
    var recyclerView: RecyclerView? = null
    @JvmField var loadingStatusView: LoadingStatusView? = null
    @JvmField var onboardingContainer: ViewGroup? = null
    /**
     * Assigned in init only when AppInitializer exposes a component, and read only when banner ads
     * are built in onCreateView.
     */
    lateinit var advertisementViewBuilder: AdViewFactory
    val config: AppSettings2
    /**
     * Read once from the arguments. When true, the controller uses EmptyFeedProvider, swaps the
     * logo for the "other issues" title and adds a back arrow to the toolbar.
     */
    @JvmField val noFeed: Boolean
    @JvmField val feedRepository: AbstractFeedProvider
    /**
     * These defaults are replaced in onCreateView by dimension resources in pixels, which the
     * offset listener applies with COMPLEX_UNIT_PX.
     */
    @JvmField var titleSmallFontSize = 12f
    @JvmField var titleLargeFontSize = 20f
    /**
     * Holds the subscriptions made in onAttach. clear() disposes them but leaves the container
     * usable, so a later onAttach can add to it again.
     */
    val disposables = CompositeDisposable()

    constructor(arguments: Bundle) : super(arguments)
    constructor() : super()
    /**
     * The intent's extras become the arguments bundle; a null intent passes null to the base
     * constructor.
     */
    constructor(intent: Intent?) : super(intent?.extras)

    /**
     * Runs after the base constructor for each of the three constructors, so getArgs() already
     * reflects the bundle that was passed in.
     */
    init {
        val component = AppInitializer.instance?.appComponent
        if (component != null) {
            advertisementViewBuilder =
                AdvertisementFrameworkFactory.provideFramework((component as DaggerAppComponent).appContext)
        }
        config = AppContainer.getInstance().settings
        // A missing key counts as false, giving the normal feed.
        noFeed = getArgs().getBoolean("no_feed", false)
        feedRepository = if (noFeed) {
            // In no-feed mode the empty provider is bound to the sync manager's default service.
            EmptyFeedProvider(AppContainer.getInstance().syncManager.defaultService!!)
        } else {
            FeedProvider.createFeed()
        }
    }

    override fun onAttach(view: View) {
        navController.setActiveButton(this, NavigationBarController.NavigationButtonType.HOME)

        // distinctUntilChanged drops repeated equal layout values, so the whole list is redrawn
        // only when the layout actually changes.
        disposables.add(
            AppUtils.layoutChanges.distinctUntilChanged().subscribe {
                adapter?.notifyDataSetChanged()
            }
        )
        // Each rangeSubject emission goes to ItemUpdateConsumer, which re-binds the row at the
        // adapter's updatedPosition.
        adapter?.let {
            disposables.add(
                it.rangeSubject.subscribe(ItemUpdateConsumer(it, this))
            )
        }

        // Events are moved to the main thread before refreshArticle touches the adapter and the
        // view holders.
        disposables.add(RxBus.instance.observe(ArticleUpdatedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                refreshArticle(this@HomeController, event.article)
            }
        )
        if (AppContainer.getInstance().sessionManager.webViewerEnabled) {
            // web hub: show the collapsing toolbar and drop the library web view
            val appbar =
                view.findViewById<AppBarLayout>(R.id.appbar)
            val kymWebViewerLayout =
                view.findViewById<KyMWebViewerLayout>(R.id.webView)
            // The web viewer inside the layout loads the HOME page content.
            kymWebViewerLayout.loadPageContent(PageName.HOME)
            appbar.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.VISIBLE
            appbar.findViewById<View>(R.id.v_expanded_toolbar_margin).visibility = View.GONE
            val myLibrary = appbar.findViewById<View>(R.id.my_library_webView)
            // The library web view may be absent from the app bar, so it is removed only when it
            // is found.
            if (null != myLibrary)
                appbar.removeView(myLibrary)
        }
        // The base onAttach runs last, after the subscriptions and the web viewer setup.
        super.onAttach(view)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX unit used when the
        // toolbar title is resized.
        titleSmallFontSize =
            activity!!.resources.getDimension(R.dimen.publications_title_small_font)

        titleLargeFontSize =
            activity!!.resources.getDimension(R.dimen.publications_title_large_font)
        val e = activity?.application!!

        // The factory ignores modelClass and builds a HubViewModel from the application and this
        // controller's arguments. ViewModelProvider calls create only when the store holds no
        // HubViewModel, so a recreated view gets the stored instance.
        model =
            ViewModelProvider(
                viewModelStore,
                object : ViewModelProvider.AndroidViewModelFactory(e) {
                    @Suppress("UNCHECKED_CAST")
                    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return HubViewModel(e, getArgs()) as T
                    }
                }).get(HubViewModel::class.java)

        this.useLargeLayout = AppUtils.isWideLayout()

        val view = inflater.inflate(
            R.layout.viewcontroller_home,
            container,
            false
        )

        onboardingContainer = view.findViewById<ViewGroup>(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // requireNotNull throws IllegalArgumentException if the inflated layout has no
        // recycler_view.
        val context =
            requireNotNull(recyclerView?.context)

        // The adapter is built only for the first view. Later views reattach the existing adapter,
        // which keeps the useLargeLayout value and page selector it was built with.
        if (adapter == null) {
            // The card layout flag selects SimplePageSelector, otherwise PageSelector. The last
            // argument is true unless the model reports hasNoFeedArg.
            adapter = HubBlockAdapter(useLargeLayout,
                feedRepository,
                if (AppContainer.getInstance().sessionManager.oemBuildParams.cardLayoutEnabled) SimplePageSelector(
                    context, 0, 0
                ) else PageSelector(
                    context, 0, 0
                ), this, !model.hasNoFeedArg
            ).apply {
                // Header taps from the adapter are forwarded to setReminder with the header's
                // type, cid, title and latest issue date.
                onHeaderClickListener = OnHeaderClickListener {
                        type: SectionHeaderItem.SectionType, view: View, cid: String?, title: String?, latestIssueDate: Date? ->
                    setReminder(type, view, cid, title, latestIssueDate)
                }
                clickListener = ViewClickListener(this@HomeController)
            }
        }

        // The integer resource is read into a TypedValue, and metrics.data then holds the column
        // count: a value of 2 gives a two-span grid and a two-span lookup.
        val metrics = TypedValue()
        context.resources.getValue(R.integer.rss_column_count, metrics, true)

        // In hub mode, any item decorations already on the list are removed before the layout
        // manager is set.
        if (adapter?.hubEnabled == true) {
            recyclerView?.let {
                CatalogHelpers.removeAllDecoration(
                    it
                )
            }
        }
        recyclerView?.let { recyclerView ->
            val gridLayoutManager = GridLayoutManager(context, metrics.data)

            // The span lookup is built from the same column count as the grid. The adapter was
            // assigned just above, so the throw guards only the nullable type.
            gridLayoutManager.spanSizeLookup =
                AppUtils.createSpanSizeLookup(
                    useLargeLayout,
                    adapter
                        ?: throw IllegalArgumentException(
                            "Required value was null."
                        ), metrics.data
                )
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = adapter
        }

        // The sticky header is bound as an RSS section and cannot be selected.
        val stickyViewHolder = SectionHeaderViewHolder(view.findViewById(R.id.sticky_header))
        stickyViewHolder.bindSectionType(SectionHeaderItem.SectionType.RSS, this)
        stickyViewHolder.setSelectable(false)
        // Reads the current issue count once. A null, 0 or 1 count gives icon resource 0 (no
        // icon), while 3 issues shows the menu icon.
        stickyViewHolder.setIconResource(if ((model.issueCountLiveData.value ?: 0) <= 1) 0 else R.drawable.ic_menu_24dp)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        // isSignedIn from the model and the default service's authorization are separate checks.
        // The edit button needs the first false and the second true.
        val brandedExclusiveFeatureEnabled = model.isSignedIn
        val loggedIn = AppUtils.isAuthorized(AppContainer.getInstance().syncManager.defaultService)
        val toolBarTitle = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
        val logoImageView = appBarLayout.findViewById<ImageView>(
            R.id.toolbar_logo
        )
        if (noFeed) {
            logoImageView.visibility = View.GONE
            toolBarTitle.setText(R.string.other_issues)
            toolBarTitle.visibility = View.VISIBLE
        } else {
            logoImageView.visibility = View.VISIBLE
            toolBarTitle.visibility = View.GONE
        }

        val editButton =
            toolbar.findViewById<TextView>(R.id.edit_button)

        editButton.visibility = if (!brandedExclusiveFeatureEnabled && loggedIn) View.VISIBLE else View.GONE
        // The edit button opens the publications manager in edit mode.
        editButton.setOnClickListener { openPublicationsManager(true) }

        // The collapse threshold in pixels; it is 0 when resources is null.
        val dimom = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
            ?: 0f
        // switches the title between the large and the small font once the toolbar offset is passed
        val appBarLayoutOffsetChangedListener =
            AppBarLayout.OnOffsetChangedListener { appBar: AppBarLayout?, verticalOffset: Int ->
                appBar?.findViewById<TextView>(R.id.toolbar_title)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    if (-verticalOffset >= dimom) titleSmallFontSize else titleLargeFontSize
                )
            }
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. With a 96 px threshold, an offset of -100 gives 100 ≥ 96 and the small size,
        // while -50 keeps the large one.
        appBarLayout.addOnOffsetChangedListener(appBarLayoutOffsetChangedListener)

        // Only no-feed mode gets a back arrow, and the arrow delegates to the activity's back
        // handling.
        if (noFeed) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }

        // The sticky header scroll listener is attached only in hub mode, tying the toolbar to the
        // sticky container.
        if (adapter?.hubEnabled == true) {
            val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
            recyclerView?.addOnScrollListener(
                StickyHeaderScrollListener(
                    toolbar,
                    stickyContainer
                )
            )
        }

        // The loading view's button goes through onActionClick, which builds a ModelClickListener
        // on each tap.
        loadingStatusView?.button?.setOnClickListener {
            onActionClick()
        }

        // Observers are bound to viewLifecycleOwner, so they stop with this view and are attached
        // again on the next onCreateView.
        model.emptyLiveData.observe(viewLifecycleOwner, OnboardingVisibilityObserver<Any>(this))
        model.hubData.observe(viewLifecycleOwner, LoadingObserver<Any>(this))
        model.events.observe(viewLifecycleOwner, ServiceStateObserver<Any>(this))
        model.issueCountLiveData.observe(viewLifecycleOwner, ItemCountObserver<Any>(this))

        val adHolderRepo = AppContainer.getInstance().adRepository
        val adRequest =
            adHolderRepo.findAd(Placement.HOME, Position.TOPFIXED) as BasicAdRequest?
        adRequest?.let {
            val holder = view.findViewById<FrameLayout>(R.id.banner_holder)
            if (AppUtils.isWideLayout()) {
                holder.setPadding(0, AppUtils.dpToPx(16), 0, 0)
            }
            // PaddingUpdater index 0 turns the ad's reported height into the recycler's top
            // padding.
            holder.addView(
                AppUtils.createAdView(
                    advertisementViewBuilder,
                    activity!!,
                    adRequest,
                    PaddingUpdater(0, this, view)
                )
            )
        }

        val adRequestBottom = AppContainer.getInstance().adRepository.findAd(
            Placement.HOME,
            Position.BOTTOM
        ) as BasicAdRequest?
        adRequestBottom?.let {
            val holder = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            // PaddingUpdater index 1 turns the bottom ad's reported height into the recycler's
            // bottom padding.
            holder.addView(
                AppUtils.createAdView(
                    advertisementViewBuilder,
                    activity!!,
                    adRequestBottom,
                    PaddingUpdater(1, this, view)
                )
            )
        }


        return view
    }

    fun onSettingsClick() {
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Subscriptions are disposed after the base detach, and onAttach opens them again.
        disposables.clear()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Subscriptions added in onAttach are cleared on detach and again when the controller is
        // destroyed.
        disposables.clear()
    }

    public override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The view references are dropped and the adapter is detached from the old list. The
        // adapter is kept for the next onCreateView.
        recyclerView?.adapter = null
        recyclerView = null
        loadingStatusView = null
        onboardingContainer = null
    }

    /**
     * Jumps or scrolls back to the top depending on distance.
     */
    override fun onNavigateUp() {
        recyclerView?.let { recyclerView ->
            val position = recyclerView.computeVerticalScrollOffset()

            // With an 800 px tall list, a 5000 px offset exceeds 4000 and jumps instantly, while
            // 3000 px scrolls smoothly.
            if (position > recyclerView.height * 5) {
                recyclerView.scrollToPosition(0)
            } else {
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Shows a CalendarPopup below the anchor view, then binds the model's selectedPublication when
     * one is set.
     */
    fun openArticle(view: View) {
        val dialog = CalendarPopup(view.context, router, null)
        dialog.showAsDropDown(view)
        model.selectedPublication?.let { date ->
            dialog.bind(date!!)
        }
    }

    /**
     * Without edit mode the bundle is pushed empty. The custom target is this controller, whose
     * handleActivityResult reacts to code 41001.
     */
    fun openPublicationsManager(isEditMode: Boolean) {
        val bundle = Bundle()
        if (isEditMode) {
            bundle.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        // Request code 41001 is matched in handleActivityResult to reload the model after the
        // publications screen returns.
        pageController.pushPageController(dialogRouter, bundle, 41001)?.setCustomTargetController(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 41002 is the channels popup pushed from the section header action. It needs a
        // SELECTED_CID, and open dialogs are dismissed before that cid is opened.
        if (requestCode == 41002) {
            val cid = data?.getStringExtra("SELECTED_CID")
            if (cid != null) {
                dialogRouter?.let { AppUtils.dismissAll(it) }
                pageController.openByName(dialogRouter!!, cid)
            }
        } else if (requestCode == 41003) {
            val collectionsCid = data?.getStringExtra("COLLECTIONS_CID")
            val collection = data?.getParcelableExtra<Collection>("SELECTED_COLLECTION")
            val profileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")
            if (collection != null && profileId != null) {
                dialogRouter?.let { AppUtils.dismissAll(it) }
                pageController.openIssueCollection(dialogRouter!!, collectionsCid, collection, profileId)
            }
        }
    }

    /**
     * Reloads the model only for 41001 and returns false in every case.
     */
    override fun handleActivityResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        if (controller.requestCode == 41001) {
            model.reload()
        }
        return false
    }

    /**
     * These listener callbacks have empty bodies, so calling them has no effect.
     */
    override fun showArticleDetails(article: Article?, comment: Comment?) {}

    override fun showArticleCaption(article: Article?, postId: String?) {}

    fun onLoadMore() {}

    fun onRefresh() {}

    fun openOpinionTrend(opinionTrend: String?) {}

    fun openInterests(onlyAddInterests: Boolean) {}

    fun shareArticle(article: Article?) {}

    override fun showNotice(opinion: Opinion?) {}

    fun onShowMore() {}

    override fun showOptionsMenu(mArticle: Article?, anchor: View?) {}

    override fun setLastArticleDisplayed(
        flowBlockListView: FlowBlockListView?,
        currentArticle: Article?
    ) {
    }

    override fun openIssue(category: Category) {}

    /**
     * With no default service, or one that is not available, the sign-in page is shown instead.
     * With a service but a null article, nothing happens.
     */
    fun addToBookmarks(article: Article?, anchor: View?) {
        val service = AppContainer.getInstance().syncManager.defaultService
        if (service == null || !AppUtils.isServiceAvailable(service)) {
            pageController.showSignIn(dialogRouter, null)
        } else if (article != null) {
            // The article row is refreshed by the callback passed to addToReadLater and again on
            // success or error. An error also shows a short network error toast.
            AppUtils.addToReadLater(
                service,
                article
            ) { refreshArticle(this, article) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { refreshArticle(this, article) },
                    Consumer<Throwable> {
                        refreshArticle(this, article)
                        Toast.makeText(
                            applicationContext,
                            R.string.error_network_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
        }
    }

    /**
     * Opens the article with the activity's state stream and this feed provider, passing
     * NoOpRunnable as the final callback.
     */
    override fun markArticle(article: Article?, topImage: PageInfo?) {
        pageController.openArticleWithCallbacks(
            activityAsMain!!.observeState(),
            article,
            topImage,
            feedRepository,
            null,
            null,
            NoOpRunnable
        )
    }

    override fun close() {}

    override fun updateNewspaper(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {}

    fun onActionClick() {
        // The button is null once the view has been destroyed, and that null is passed on as the
        // clicked view.
        ModelClickListener(this).onClick(loadingStatusView?.button)
    }

    override fun showSection(section: HomeFeedSection?) {
        // A null section is ignored.
        section?.let { pageController.openFeedSection(dialogRouter, it) }
    }

    override fun showMenu(pageSet: IssuePages?, anchor: View?) {}

    override fun onUserClick(profileName: String?) {}

    override fun setReminder(
        type: SectionHeaderItem.SectionType,
        view: View,
        cid: String?,
        title: String?,
        latestIssueDate: Date?
    ) {
        // Only NEWSPAPER headers act; every other type does nothing.
        when (type) {
            // A header with a cid opens that paper's issue on the header's latest date.
            SectionHeaderItem.SectionType.NEWSPAPER -> if (cid != null) {
                pageController.openIssueOnDate(dialogRouter, cid, latestIssueDate)
            } else {
                // Without a cid, the code needs a default service and at least one newspaper in
                // the model, and returns early otherwise.
                val service = AppContainer.getInstance().syncManager.defaultService ?: return
                val issues = model.newspapers
                if (issues.isEmpty()) {
                    return
                }

                val filter = model.createNewspaperFilter(service)
                // With one newspaper A, the filter gets cid A and an empty list. With A and B, cid
                // is null and cidList is [A, B].
                filter.cid = if ((issues.size > 1)) null else issues.first().newspaper.cid
                filter.cidList = (if (issues.size > 1) issues.map { issue -> issue.newspaper.cid } else emptyList())

                // Signed-in users branch on hasMultipleIssues, and a null value does nothing. True
                // reopens home in no-feed mode. False opens the order screen for the first
                // newspaper, with its issue date formatted as year, month and day digits with no
                // separators. Other users get the catalog filter built above.
                if (model.isSignedIn) {
                    model.hasMultipleIssues.value?.let { haveSupplements ->
                        if (haveSupplements) {
                            val bundle = Bundle().apply {
                                putBoolean("no_feed", true)
                            }
                            pageController.openHome(dialogRouter!!, bundle)
                        } else {
                            val newspaper = issues.first().newspaper
                            pageController.pushNewOrderController(
                                dialogRouter,
                                newspaper.cid,
                                null,
                                newspaper.issueDate?.let {
                                    SimpleDateFormat(
                                        "yyyyMMdd",
                                        Locale.US
                                    ).format(it)
                                },
                                false,
                                -1,
                                resources?.getString(R.string.other_issues),
                                false,
                                false
                            )
                        }
                    }

                } else pageController.openCatalogFilter(dialogRouter, filter, true, false)

                // The promo is logged as shown after either branch of the no-cid path, including
                // when hasMultipleIssues is null.
                activity?.let {
                    AppContainer.getInstance().preferencesStore.logPromoShown(it)
                }
            }
            else -> {}
        }
    }

    /**
     * Handles the action of a section header.
     * @param type section type of the header
     * @param view the view the action is anchored to
     */
    override fun openArticle(type: SectionHeaderItem.SectionType, view: View) {
        // the first section type opens the popup, the second the channel or collection picker
        when (type.ordinal) {
            0 -> openArticle(view)
            1 -> {
                // RSS publication feeds open the channels popup with CHANNEL_CIDS from the latest
                // issues when present, expecting code 41002. Other feeds push a view with an empty
                // bundle and code 41003. Ordinals other than 0 and 1 do nothing.
                if (model.feedType === AppSettings.FeedType.PublicationsRSSFeed) {

                    val args = Bundle()
                    model.latestIssues.value
                        ?.value?.let {
                            args.putStringArrayList(
                                "CHANNEL_CIDS",
                                ArrayList(it)
                            )
                        }
                    pageController.showChannelsPopup(view, dialogRouter, args, 41002)
                } else
                    pageController.pushViewWithController(
                        view,
                        dialogRouter,
                        Bundle(),
                        41003
                    )
            }
        }
    }

    fun onArticleRead(article: Article?) {
    }

    override fun showCollectionPicker(profile: String?, collections: List<Collection>?, collection: Collection?) {}

    // IssueListCallbacks methods, each done with this controller's own members.

    override fun dismissDialog() {
        dialogRouter?.let { AppUtils.dismissAll(it) }
    }

    override fun hideLoading() {
        loadingStatusView?.visibility = View.GONE
    }

    /** The home's empty state is the onboarding prompt that asks for publications. */
    override fun showEmptyState() {
        // The observer type attached to emptyLiveData is given a Success(true) value directly.
        OnboardingVisibilityObserver<Any>(this).onChanged(Resource.Success(true))
    }

    override fun openUrl(str: String?) {
        pageController.openExternalUrl(activity, str)
    }

    override fun reload() {
        model.reload()
    }

    override fun refreshIssues() {
        // A null article refreshes every row after the header.
        refreshArticle(this, null)
    }

    /** The article now first on screen, as reported by the flow list. */
    override fun removeArticle(article: Article?) = onArticleRead(article)

    /**
     * The flag is passed to openPublicationsManager as its edit mode.
     */
    override fun setEditMode(enabled: Boolean) = openPublicationsManager(enabled)

    /**
     * The context menu request is handled by adding the article to bookmarks.
     */
    override fun showContextMenu(article: Article?, anchor: View?) = addToBookmarks(article, anchor)

    override fun toggleFavorite(article: Article?) = addToBookmarks(article, null)

    override fun showMessage(str: String?) {
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show()
    }

    override fun pickPhotoFromGallery() {
    }

    override fun takePhoto() {
    }


    /**
     * The target is the controller passed in, not the receiver.
     */
    fun refreshArticle(controller: HomeController, article: Article?) {
        controller.adapter?.let { adapter ->
            if (article != null) {
                // Only positions from 1 to itemCount - 1 are handled, so an index of 0 or -1 is
                // ignored.
                val position = adapter.indexOfArticle(article)
                if (position > 0 && position < adapter.itemCount) {
                    val holder =
                        controller.recyclerView?.findViewHolderForAdapterPosition(position)
                    // A visible ArticleViewHolder is re-bound in place. Otherwise the item is
                    // marked changed and bound on the next layout.
                    if (holder is ArticleViewHolder<*>) {
                        adapter.onBindViewHolder(holder, position)
                    } else adapter.notifyItemChanged(position)
                }
            } else if (adapter.itemCount > adapter.headerOffset) {
                // With itemCount 10 and headerOffset 2, items 2 to 9 (8 rows) are marked changed.
                // When headerOffset is 10 or more, nothing happens.
                adapter.notifyItemRangeChanged(adapter.headerOffset, adapter.itemCount - adapter.headerOffset)
            }
        }
    }

    /**
     * The pair's content is ignored. The position comes from the constructor's adapter's
     * updatedPosition, and the update is applied through the controller's current adapter.
     */
    class ItemUpdateConsumer(
        private val adapter: HubBlockAdapter,
        private val controller: HomeController
    ) : Consumer<Pair<*, *>> {

        override fun accept(pair: Pair<*, *>) {

            // Runs only when a holder is attached at that position, and casts that holder to
            // ArticleViewHolder.
            controller.recyclerView?.findViewHolderForAdapterPosition(adapter.updatedPosition)?.let { holder ->
                controller.adapter?.updateItem(adapter.updatedPosition, holder as ArticleViewHolder<*>)
            }
        }
    }

    /**
     * Passed as the final callback when an article is opened from markArticle.
     */
    object NoOpRunnable : Runnable {
        override fun run() {}
    }

    /**
     * The callback given to each banner ad view. Width is ignored, and height is read as a number
     * of dp.
     */
    class PaddingUpdater(
        private val index: Int,
        private val owner: HomeController,
        private val view: View
    ) : Function2<Any, Any, Any> {

        /**
         * The recycler is looked up from the captured root view on every call. A height of 50
         * becomes dpToPx(50) of top padding for index 0, or of bottom padding for index 1, and the
         * other three sides are kept.
         */
        override fun invoke(width: Any, height: Any) {
            when (index) {
                0 -> {
                    val rv = view.findViewById<RecyclerView>(R.id.recycler_view)
                    rv.setPadding(
                        rv.paddingStart, AppUtils.dpToPx((height as Number).toInt()),
                        rv.paddingEnd, rv.paddingBottom
                    )
                }

                1 -> {
                    val rv = view.findViewById<RecyclerView>(R.id.recycler_view)
                    rv.setPadding(
                        rv.paddingStart, rv.paddingTop,
                        rv.paddingEnd, AppUtils.dpToPx((height as Number).toInt())
                    )
                }

                else -> throw NullPointerException()
            }
        }

    }

}
