/*
 * Drives the library home screen: a grid that starts with a downloaded-issues header and carousel,
 * optional ads and a bookmarks header, followed by saved articles from a read-later feed provider.
 * onCreateView inflates the layout, places banner ads and calls setupContent. setupContent builds
 * the provider, the MyLibraryViewModel and the HomeListAdapter, and subscribes consumers that
 * rebind the two header rows. onAttach rebuilds everything when the default service's expiryTime
 * changed or pendingReload was set, then reattaches the adapter that onDetach removed. Bookmark
 * changes arrive through RxBus and refresh one row, or mark a reload while detached.
 */
package app.library.home

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.controller.BaseArticleController
import app.channel.holder.ArticleViewHolder
import app.channel.holder.SectionHeaderViewHolder
import app.feed.listeners.ArticleActionListener
import app.feed.listeners.IssueListCallbacks
import app.articles.parse.AbstractFeedProvider
import app.articles.parse.ReadLaterProviderFactory
import app.articles.webbridge.ArticleHtmlController
import app.issue.download.LibraryItem
import app.ui.misc.PageName
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.article.share.CatalogHelpers
import app.catalog2.Category
import app.comments.Comment
import app.comments.IssuePages
import app.opinion.ui.Opinion
import app.ads.Position
import app.feed.item.model.AdFeedItem
import app.ads.AdRequest
import app.feed.item.model.ArticleFeedItem
import app.feed.item.model.SectionHeaderItem
import app.toc.items.ListItem
import app.feed.ad.factory.AdViewFactory
import app.feed.card.PageSelector
import app.bookmarks.collections.HomeFeedAdapter
import app.subscription.events.ItemHolder
import app.di.AppContainer
import app.di.AdvertisementFrameworkFactory
import app.nav.NavigationBarController
import app.issue.opener.IssueOpener
import app.catalog.presenter.MyLibraryViewModel
import app.startup.AppInitializer
import app.startup.DaggerAppComponent
import app.rx.RxBus
import app.view.util.AppUtils
import app.common.CommonExtensions
import app.main.tasks.IssueUtils
import app.main.tasks.home.feed.model.DownloadedItemModel
import app.main.tasks.home.feed.model.NoBookmarksModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import java.util.Date
import kotlin.math.abs
import kotlin.math.min

/**
 * Acts as the action listener for its own list rows. Only bookmarking, opening articles and
 * issues, dismissing and messages do work; the other callbacks are empty.
 */
class HomeViewController() : BaseArticleController(), ArticleActionListener {

    /**
     * Built only by setupContent, on its first call or a forced reload, so it stays null until
     * then. refreshArticleItem and the header consumers read it.
     */
    private var listAdapter: HomeListAdapter? = null
    /**
     * Supplies the downloaded LibraryItems, their visible count and the edit-mode flag. It must be
     * set before the adapter is built, because HomeListAdapter takes it as non-null.
     */
    private var downloadedViewModel: MyLibraryViewModel? = null

    /**
     * Read from AppUtils.isCompactLayout in onCreateView and passed as the adapter's editMode
     * argument, where true makes setSpans give every row view type 1.
     */
    var compactLayout: Boolean = false
    /**
     * Set when the screen cannot refresh in place: an RxBus event arriving while detached, or
     * leaving for downloads through setReminder. onAttach consumes it and forces a full rebuild.
     */
    private var pendingReload: Boolean = false

    /**
     * Holds the default service's expiryTime seen at construction or the last attach; a different
     * value at onAttach forces a rebuild. It is null when there is no default service.
     */
    private var lastServiceId: Long?
    var dataProvider: AbstractFeedProvider =
        ReadLaterProviderFactory.create()
    /**
     * Holds the subscriptions of one setupContent run. They are cleared at the start of each run,
     * so a rebuilt adapter does not leave old consumers attached.
     */
    private var reloadSubscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * Lives for the whole view and holds the RxBus bookmark-change subscription made in
     * onCreateView.
     */
    private val viewSubscriptions = CompositeDisposable()
    /**
     * Assigned in init only when AppInitializer has a component. onCreateView reads it whenever a
     * top-fixed or bottom ad is found.
     */
    private  lateinit var advertisementViewBuilder: AdViewFactory

    /**
     * Redraws the row for one article, or every article row when article is null. The position
     * comes from indexInFeedSource, which is already offset past the header rows. An on-screen
     * ArticleViewHolder is rebound at once; any other case goes through notifyItemChanged.
     */
    private fun refreshArticleItem(controller: HomeViewController, article: Article?) {
        val adapter: HomeListAdapter = controller.listAdapter ?: return
        if(article == null){
            val itemCount = adapter.itemCount
            // Example: with 10 items and firstArticlePosition 3, positions 3 to 9 are notified
            // (count 7). With no article rows yet, nothing is notified.
            if (itemCount > adapter.firstArticlePosition) {
                adapter.notifyItemRangeChanged(
                        adapter.firstArticlePosition,
                        adapter.itemCount - adapter.firstArticlePosition)
            }
            return
        }

        val position = adapter.indexInFeedSource(article)
        // Position 0 is the downloaded header, so it is never refreshed as an article row;
        // positions past the end are ignored.
        if (position > 0 && position < adapter.itemCount) {

            // With no view the controller has no list on screen, so there is no holder to rebind.
            val holder = if(controller.view != null)
                (controller.view?.findViewById<RecyclerView>(R.id.recycler_view))
                        ?.findViewHolderForAdapterPosition(position)
            else null

            if(holder is ArticleViewHolder<*>) {
                adapter.onBindViewHolder(holder, position)
            }
            else {
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Captures the starting expiryTime, so the first onAttach rebuilds only if it changed since
     * construction.
     */
    init{
        lastServiceId = AppContainer.getInstance().syncManager.defaultService?.expiryTime
        val appComponent = AppInitializer.instance?.appComponent
        if(appComponent!=null) advertisementViewBuilder = AdvertisementFrameworkFactory.provideFramework((appComponent as DaggerAppComponent).appContext)
    }

    /**
     * Guests are sent to sign-in instead. For a registered user the article goes through
     * AppUtils.addToReadLater, observed on the main thread. The row is refreshed from its callback
     * and again on success or error, and an error also shows a network-error toast.
     */
    fun bookmarkArticle(article: Article?, anchor: View?) {
        val service = AppContainer.getInstance().syncManager.defaultService
        if (service != null && service.isRegisteredUser) {
            if (article != null) {
                AppUtils.addToReadLater(service, article) {
                    // An article left with no ids is dropped from the provider, so the bookmarks
                    // list no longer includes it.
                    if (article.articleIds.isEmpty()) {
                        dataProvider.removeSavedArticle(article)
                    }
                    refreshArticleItem(this, article)
                }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            refreshArticleItem(this, article)
                        }, {
                            refreshArticleItem(this, article)
                            Toast.makeText(applicationContext, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                        })
            }
        } else {
            AppContainer.getInstance().hostConfig.showSignIn(dialogRouter, null)
        }
    }

    /**
     * Opens the tapped article over dialogRouter with dataProvider as its feed source. A null
     * article only shows the missing-files toast.
     */
    override fun markArticle(article: Article?, topImage: PageInfo?) {
        if (article != null) {
            pageController.openArticleWithCallbacks(dialogRouter, article, topImage, dataProvider, null, null, EmptyRunnable)
        } else {
            Toast.makeText(applicationContext, R.string.error_missing_or_corrupted_files, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Marks the request as downloaded and passes openOnReady as isCheckedOne before handing it to
     * CatalogHelpers.
     */
    override fun updateNewspaper(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {
        val activityAsBase = activityAsBase
        val request = IssueOpener.OpenOptions(newspaperInfo)
        request.isCheckedOne = openOnReady
        request.isDownloaded = true
        CatalogHelpers.openOrFetchIssue(activityAsBase, request, null)
    }

    /**
     * Order matters here. First comes a rebuild when expiryTime changed or pendingReload was set.
     * Then the adapter gets a fresh PageSelector and is put back on the list that onDetach
     * emptied. Only after that does super.onAttach run.
     */
    override fun onAttach(view: View) {
        activity?.let { AppContainer.getInstance().preferencesStore.logActivityResume(it) }
        AppContainer.getInstance().navigationBarController.setActiveButton(this, NavigationBarController.NavigationButtonType.MY_LIBRARY)

        val newLastServiceId = AppContainer.getInstance().syncManager.defaultService?.expiryTime
        val previousServiceId = lastServiceId
        lastServiceId = newLastServiceId
        // Example: going from no default service (null) to one with an expiryTime counts as a
        // change and rebuilds the whole feed with setupContent(true).
        if (previousServiceId != newLastServiceId || pendingReload) {
            // Cleared before rebuilding, so one pending request causes exactly one reload.
            pendingReload = false

            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            val toolbarActionsView = view.findViewById<ToolbarActionsView>(R.id.toolbar_actions)
            val stickyContainer = view.findViewById<View>(R.id.sticky_container)
            val bannerContainer = view.findViewById<View>(R.id.banner_holder)

            setupContent(true, recyclerView, toolbar, toolbarActionsView, stickyContainer, bannerContainer)
        }

        listAdapter?.layoutManager = PageSelector(view.context, 0, 0)
        // the list let go of its rows at the last detach (onDetach): it binds new ones
        view.findViewById<RecyclerView>(R.id.recycler_view).run { if (adapter == null) adapter = listAdapter }

        // Reloads the library web page on every attach; the view stays hidden unless
        // webViewerEnabled made it visible in onCreateView.
        val libraryWebView = view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)
        libraryWebView?.loadPageContent(PageName.LIBRARY)

        super.onAttach(view)
    }

    /**
     * Starts with the app bar, toolbar, list padding and scrolling behaviour all turned off. When
     * webViewerEnabled is set, the app bar and web view are turned back on and
     * ScrollingViewBehavior is restored, so the list is laid out and scrolls beneath them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_home, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        val appBar = view.findViewById<AppBarLayout>(R.id.appbar)
        appBar.visibility = View.GONE
        val toolbar = view.findViewById<View>(R.id.toolbar)
        toolbar.visibility = View.GONE
        recyclerView.setPadding(0, 0, 0, 0)
        val lp = recyclerView.layoutParams as CoordinatorLayout.LayoutParams
        // Without a behaviour, CoordinatorLayout no longer places the list below the app bar.
        lp.behavior = null

        if (AppContainer.getInstance().sessionManager.webViewerEnabled) {
            var webView = view.findViewById<View>(R.id.appbar)
            webView.visibility = View.VISIBLE
            webView = view.findViewById(R.id.my_library_webView)
            webView.visibility = View.VISIBLE

            val collapsingToolbarLayout = view.findViewById<View>(R.id.collapsing_toolbar_layout)
            collapsingToolbarLayout.visibility = View.GONE
            val lp = recyclerView.layoutParams as CoordinatorLayout.LayoutParams
            lp.behavior = AppBarLayout.ScrollingViewBehavior()
        }

        // The sticky header copy is always a non-selectable bookmarks header; HomeScrollListener
        // toggles the sticky container that shows it.
        val headerContainer = view.findViewById<View>(R.id.sticky_header)
        val headerHolder = SectionHeaderViewHolder(headerContainer)
        headerHolder.bindSectionType(SectionHeaderItem.SectionType.BOOKMARKS, this)
        headerHolder.setSelectable(false)

        // Must be set before setupContent, which passes it into the adapter and the span lookup.
        compactLayout = AppUtils.isCompactLayout()

        val bannerContainer = view.findViewById<FrameLayout>(R.id.banner_holder)

        val newAppBar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarActionsView = view.findViewById<ToolbarActionsView>(R.id.toolbar_actions)
        val stickyContainer = view.findViewById<View>(R.id.sticky_container)

        setupContent(false, recyclerView, newAppBar, toolbarActionsView, stickyContainer, bannerContainer)

        // The top-fixed ad goes into banner_holder. Its adjuster (variant 0) sets the list's top
        // margin from the second value it reports, in dp, and resets the banner's top margin.
        val topAd: AdRequest? = AppContainer.getInstance().adRepository.findAd<AdRequest>(app.ads.Placement.DOWNLOADED, Position.TOPFIXED)
        if(topAd!= null) {
            bannerContainer.addView(AppUtils.createAdView(advertisementViewBuilder, activity!!, topAd, HomeLayoutAdjuster(0, bannerContainer, recyclerView, this)))
        }

        // The bottom ad uses variant 1, which only changes the list's bottom padding.
        val bottomAd: AdRequest? = AppContainer.getInstance().adRepository.findAd<AdRequest>(app.ads.Placement.DOWNLOADED, Position.BOTTOM)
        if(bottomAd!= null) {
            val bannerHolderBottom = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            bannerHolderBottom.addView(AppUtils.createAdView(advertisementViewBuilder, activity!!, bottomAd, HomeLayoutAdjuster(1, view, recyclerView, this)))
        }

        // Bookmark changes made elsewhere refresh one row while attached. While detached no row
        // can be redrawn, so a full reload is deferred to onAttach.
        viewSubscriptions.add(RxBus.instance.observe(ItemHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ItemHolder> { event ->
                if (!isAttached) {
                    pendingReload = true
                } else {
                    refreshArticleItem(this, event.item)
                }
            }))

        return view
    }


    /**
     * Builds or reuses the feed in a fixed order: provider, view model, subscriptions, adapter,
     * then layout. Forced runs replace the provider and adapter. Unforced runs keep the existing
     * ones, so a recreated view reuses the adapter the controller still holds.
     */
    private fun setupContent(isReloadForced: Boolean,
                             recyclerView: RecyclerView,
                             toolbar: Toolbar,
                             toolbarActionsView: ToolbarActionsView,
                             stickyContainer: View,
                             bannerContainer: View) {
        if (isReloadForced) {
            dataProvider = ReadLaterProviderFactory.create()
        }

        // ViewModelProvider.get returns the instance already held in this controller's
        // viewModelStore when there is one, so a forced run re-reads that view model rather than
        // necessarily making a new one.
        if (downloadedViewModel == null || isReloadForced) {
            downloadedViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(activity!!.application)).get(MyLibraryViewModel::class.java)
        }

        // Dropping the previous run's subscriptions first keeps one set of consumers at a time;
        // otherwise each reload would stack another edit-mode, range and item consumer.
        reloadSubscriptions.clear()
        downloadedViewModel?.let { viewModel ->
            toolbarActionsView.bindModel(viewModel)
            // This subscription is added to reloadSubscriptions, so it is cleared on the next call
            // and in onDestroyView.
            reloadSubscriptions.add(viewModel.editingSubject.subscribe(Consumer<Boolean> { isEditMode ->
                if (isEditMode) {
                    // In edit mode the toolbar actions appear, so the banner is pushed down by
                    // toolbar_height to sit below them.
                    CommonExtensions.setViewMargins(bannerContainer, top = bannerContainer.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
                    toolbarActionsView.visibility = View.VISIBLE
                } else {
                    toolbarActionsView.visibility = View.GONE
                    CommonExtensions.setViewMargins(bannerContainer, top = 0)
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }

        // Relies on downloadedViewModel having been set just above.
        if (listAdapter == null || isReloadForced) {
            listAdapter = HomeListAdapter(compactLayout, dataProvider, recyclerView.context, this, downloadedViewModel!!)
        }

        // Each emission only rebinds a header row in place. Range changes refresh the bookmarks
        // header, while downloaded-item and visible-count changes refresh the downloaded header.
        listAdapter?.let { adapter ->
            reloadSubscriptions.add(adapter.rangeSubject
                    .subscribe(PageLoadConsumer(
                            adapter, this, isReloadForced, toolbarActionsView, bannerContainer, recyclerView, toolbar, stickyContainer),
                            Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )

            reloadSubscriptions.add(downloadedViewModel!!.itemsSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            DownloadedHeaderConsumer(
                                    adapter, this, isReloadForced, toolbarActionsView,
                            bannerContainer, recyclerView, toolbar, stickyContainer),
                            Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )

            reloadSubscriptions.add(downloadedViewModel!!.visibleCountSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                    VisibleItemsConsumer(
                            adapter, this, isReloadForced, toolbarActionsView,
                            bannerContainer, recyclerView, toolbar, stickyContainer),
                            Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )
        }

        // The resource is read resolved, so typedValue.data holds the integer column count used
        // for both the grid and its span lookup.
        val typedValue = TypedValue()
        recyclerView.resources.getValue(R.integer.rss_column_count, typedValue, true)
        CatalogHelpers.removeAllDecoration(recyclerView)
        recyclerView.addOnScrollListener(HomeScrollListener(toolbar, stickyContainer, bannerContainer))

        // Example: a column count of 2 gives a two-span grid, and AppUtils' lookup picks each
        // row's span from compactLayout and the adapter.
        val layoutManager = GridLayoutManager(recyclerView.context, typedValue.data)
        listAdapter?.let {
            layoutManager.spanSizeLookup = AppUtils.createSpanSizeLookup(compactLayout, it, typedValue.data)
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = listAdapter
    }


    /**
     * Only the downloaded header acts here. It flags a reload, so the feed is rebuilt when this
     * screen is attached again, and pushes the downloads screen.
     */
    override fun setReminder(type: SectionHeaderItem.SectionType, view: View, cid: String?, title: String?, latestIssueDate: Date?) {
        if (type === SectionHeaderItem.SectionType.DOWNLOADED) {
            pendingReload = true
            val navigator = AppContainer.getInstance().hostConfig
            navigator.push(router, navigator.viewControllerFactory.createDownloadsFragment(true))

        }
    }

    // The retained view comes back at the next attach, but a detached DownloadedView loads nothing
    // more (it disposes its subscription): the list lets go of its rows, none is handed back.
    override fun onDetach(view: View) {
        super.onDetach(view)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = null
    }

    /**
     * clear, unlike dispose, leaves both composites usable, so a later onCreateView and
     * setupContent can add to them again.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        viewSubscriptions.clear()
        reloadSubscriptions.clear()
    }

    /**
     * Jumps straight to the top when the compared value is over five list heights; otherwise it
     * scrolls there with animation. Without a view or list nothing happens.
     */
    override fun onNavigateUp() {
        val layout = view ?: return
        val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        if (recyclerView.verticalScrollbarPosition > recyclerView.height * 5)
            recyclerView.scrollToPosition(0)
        else
            recyclerView.smoothScrollToPosition(0)
    }

    override fun dismissDialog() {
        pageController.close(dialogRouter)
    }

    /**
     * Feed adapter whose fixed leading rows are built in init before articles load. With both ads
     * present, the rows are 0 downloaded header, 1 top ad, 2 carousel, 3 inline ad and 4 bookmarks
     * header, with articles from 5. With no ads they are 0, 1 carousel and 2 bookmarks header,
     * with articles from 3.
     */
    class HomeListAdapter(val editMode: Boolean,
                                provider: AbstractFeedProvider,
                                context: Context,
                                callbacks: IssueListCallbacks,
                                val downloadedViewModel: MyLibraryViewModel): HomeFeedAdapter(provider, IssueUtils.newControllerFor(editMode),
            callbacks, null, PageSelector(context, 0, 0), ArticleHtmlController.ViewMode.Bookmarks, false,null, NoBookmarksModel()) {

        /**
         * Counts the top and inline ad slots. The position fields below match the rows built in
         * init only when this count equals the ads found there.
         */
        val topItemsCount: Int = AppContainer.getInstance().adRepository.countAds(
                Pair(app.ads.Placement.DOWNLOADED, Position.TOP),
                Pair(app.ads.Placement.DOWNLOADED, Position.INLINE))

        // downloaded header, downloaded carousel and bookmarks header, plus the optional top and inline ads
        val firstArticlePosition = topItemsCount + 3
        val bookmarsHeaderPosition = topItemsCount + 2

        override fun usesSections(): Boolean {
            return false
        }
        init {
            items.add(ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.DOWNLOADED)))

            val topAd = AppContainer.getInstance().adRepository.findAd<AdRequest>(app.ads.Placement.DOWNLOADED, Position.TOP)
            topAd?.let { items.add(ListItem(AdFeedItem(it))) }

            items.add(ListItem(DownloadedItemModel(downloadedViewModel)))

            val inlineAd = AppContainer.getInstance().adRepository.findAd<AdRequest>(app.ads.Placement.DOWNLOADED, Position.INLINE)
            inlineAd?.let { items.add(ListItem(AdFeedItem(it))) }

            items.add(ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.BOOKMARKS)))
            // Set before loadNextPage is called, and loadNextPage is called only after all fixed
            // rows are in items.
            prefetchThreshold = -1
            loadNextPage()
        }

        /**
         * Shifts the base index past the fixed rows; for example, a base index of 0 with no ads
         * gives adapter position 3.
         */
        override fun indexInFeedSource(article: Article?): Int {
            return firstArticlePosition + super.indexInFeedSource(article)
        }

        /**
         * After the base bind, position 0 and bookmarsHeaderPosition get extra header state. Each
         * helper checks the holder and item type itself.
         */
        override fun onBindViewHolder(holder: ArticleViewHolder<*>, i: Int) {
            super.onBindViewHolder(holder, i)
            if(i == 0)
                bindDownloadedHeader(holder)
            if(i == bookmarsHeaderPosition)
                bindBookmarksHeader(holder)
        }

        /**
         * In editMode every row gets view type 1 and the base span assignment is skipped.
         */
        public override fun setSpans(result: List<ListItem>): List<ListItem> {
            if(editMode) {
                result.forEach {
                    it.viewType = 1
                }
                return result
            }
            return super.setSpans(result)
        }

        fun bindDownloadedHeader(holder: ArticleViewHolder<*>) {
            val item = items[0]
            val model = item.item

            // Returns for any other holder or item, so it can be called with whatever holder sits
            // at position 0.
            if (holder !is SectionHeaderViewHolder || model !is SectionHeaderItem || model.type !== SectionHeaderItem.SectionType.DOWNLOADED) return

            val list: List<LibraryItem>? =  downloadedViewModel.itemsSubject.value
            var isEnableHeder = false

            // The label and its enabled state are on only when more items exist than are visible.
            // Example: 5 items with 3 visible shows it, and 3 with 3 hides it. If either stream
            // has no value yet, it stays hidden.
            if(list != null && downloadedViewModel.visibleCountSubject.value != null)
                isEnableHeder =
                        list!!.size > (downloadedViewModel.visibleCountSubject.value ?: 2)

            holder.labelView.visibility = if(isEnableHeder) View.VISIBLE else View.GONE
            holder.labelView.isEnabled = isEnableHeder
        }

        fun bindBookmarksHeader(holder: ArticleViewHolder<*>) {

            val item = items[bookmarsHeaderPosition]
            val model = item.item

            // Edit mode leaves the header's selectable state untouched.
            if (editMode || holder !is SectionHeaderViewHolder || model !is SectionHeaderItem || model.type !== SectionHeaderItem.SectionType.BOOKMARKS) return

            var nextPosition =  bookmarsHeaderPosition + 1
            var isEnableHeder = false

            // The header is selectable only when the row right after it is an article; until
            // loading puts one there, it is not.
            if(0 < nextPosition && nextPosition < items.size ){
                isEnableHeder = items[nextPosition].item is ArticleFeedItem
            }

            holder.setSelectable(isEnableHeder)
        }

    }

    /**
     * Once the list scrolls past adapter position 2, shows the sticky header and pushes the banner
     * down by the toolbar height. Before that, it slides the toolbar with the scroll and, on
     * upward scrolls, sets its background from the total scrolled distance.
     */
    class HomeScrollListener(private val toolbar: Toolbar, private val sticky: View, private val banner: View) : RecyclerView.OnScrollListener() {
        private val colorChangeThreshold: Int = AppUtils.dpToPx(16)
        private var scrolledY: Int = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Running total of vertical scroll since the listener was added, used only for the 16
            // dp background threshold.
            scrolledY += dy
            val manager = recyclerView.layoutManager as GridLayoutManager
            val position = manager.findFirstVisibleItemPosition()
            val view = manager.findViewByPosition(2)
            // Position 2 is treated as gone when it is not laid out or its top has reached the top
            // edge. Together with a first visible position of at least 2, this shows the sticky
            // header.
            val shouldShowToolbar = view == null || view.top <= 0
            val isToolbarVisible = position >= 2 && shouldShowToolbar

            sticky.visibility = if (isToolbarVisible) View.VISIBLE else View.INVISIBLE

            if (isToolbarVisible) {
                CommonExtensions.setViewMargins(banner, top = banner.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                CommonExtensions.setViewMargins(banner, top = 0)
            }

            if (!isToolbarVisible) {
                val toolBarHeight = toolbar.height.toFloat()

                // Scrolling down moves the toolbar up by dy with no bound here; the upward branch
                // first clamps it back to minus its height.
                if (dy > 0) {
                    toolbar.translationY = toolbar.translationY - dy
                } else {
                    // Example: height 56, translation -80, dy -10 is first clamped to -56, then
                    // min(-46, 0) gives -46. Repeated upward scrolls stop at 0.
                    if (abs(toolbar.translationY) > toolBarHeight) {
                        toolbar.translationY = -toolBarHeight
                    }
                    if (toolbar.translationY < 0) {
                        toolbar.translationY = min(toolbar.translationY - dy, 0f)
                    }
                    // The colour changes only on upward or zero scrolls: under 16 dp of total
                    // scroll uses the screen background, beyond it the scrolled toolbar colour.
                    toolbar.setBackgroundResource(if (scrolledY < colorChangeThreshold) R.color.viewcontroller_bg else R.color.toolbar_bg_scrolled)
                }
            }
        }
    }

    /**
     * Callback given to AppUtils.createAdView; only its second argument is used, converted from
     * dp. Variant 0 sets the list's top margin and clears the banner's. Any other variant sets the
     * list's bottom padding and keeps the other paddings.
     */
    class HomeLayoutAdjuster(private val variant: Int, private val bannerView: Any, private val recyclerView: Any, private val controller: Any): Function2<Int, Int, Any>{
        override fun invoke(p1: Int, p2: Int) {
            if(variant == 0){
                CommonExtensions.setViewMargins((recyclerView as RecyclerView), top = AppUtils.dpToPx(p2))
                CommonExtensions.setViewMargins((bannerView as FrameLayout), top = 0)
            } else{
                (recyclerView as RecyclerView).setPadding(recyclerView.paddingStart,
                        recyclerView.paddingTop,
                        recyclerView.paddingEnd,
                        AppUtils.dpToPx(p2))
            }
        }
    }

    /**
     * Rebinds the bookmarks header whenever the adapter's range stream emits, without reading the
     * pair. Only an on-screen holder is rebound; an off-screen row gets the new state at its next
     * bind.
     */
    class PageLoadConsumer(
            private val listAdapter: HomeListAdapter,
            private val controller: HomeViewController,
            isReloadForced: Boolean,
            toolbarActionsView: ToolbarActionsView,
            bannerContainer: View,
            private val recyclerView: RecyclerView,
            toolbar: Toolbar,
            stickyContainer: View
    ) : Consumer<android.util.Pair<Int, Int>> {
        override fun accept(pair: android.util.Pair<Int, Int>) {
            val holder = recyclerView.findViewHolderForAdapterPosition(listAdapter.bookmarsHeaderPosition)

            if (holder != null)
                controller.listAdapter?.bindBookmarksHeader(holder as ArticleViewHolder<*>)
        }
    }

    /**
     * Refreshes the downloaded header's label whenever the downloaded item list changes.
     */
    class DownloadedHeaderConsumer(
            private val listAdapter: HomeListAdapter,
            private val controller: HomeViewController,
            isReloadForced: Boolean,
            toolbarActionsView: ToolbarActionsView,
            bannerContainer: View,
            private val recyclerView: RecyclerView,
            toolbar: Toolbar,
            stickyContainer: View
    ) : Consumer<List<LibraryItem>> {
        override fun accept(list: List<LibraryItem>) {
            // firstArticlePosition - bookmarsHeaderPosition - 1 is (n+3) - (n+2) - 1 = 0 for any
            // ad count n, so this always targets the downloaded header.
            val holder = recyclerView.findViewHolderForAdapterPosition(listAdapter.firstArticlePosition - listAdapter.bookmarsHeaderPosition - 1)

            if (holder != null)
                controller.listAdapter?.bindDownloadedHeader(holder as ArticleViewHolder<*>)
        }
    }

    /**
     * Targets the same row as DownloadedHeaderConsumer, but is triggered by changes of the visible
     * count instead of the item list.
     */
    class VisibleItemsConsumer(
            private val listAdapter: HomeListAdapter,
            private val controller: HomeViewController,
            isReloadForced: Boolean,
            toolbarActionsView: ToolbarActionsView,
            bannerContainer: View,
            private val recyclerView: RecyclerView,
            toolbar: Toolbar,
            stickyContainer: View
    ) : Consumer<Int> {
        override fun accept(count: Int) {
            val holder = recyclerView.findViewHolderForAdapterPosition(listAdapter.firstArticlePosition - listAdapter.bookmarsHeaderPosition - 1)

            if (holder != null)
                controller.listAdapter?.bindDownloadedHeader(holder as ArticleViewHolder<*>)
        }
    }

    /**
     * The callbacks from here on have no behaviour on this screen, except showMessage, which shows
     * a short toast.
     */
    override fun openArticle(type: SectionHeaderItem.SectionType, view: View) {
    }

    override fun refreshIssues() {
    }

    override fun openIssue(category: Category?) {
    }

    override fun showContextMenu(mArticle: Article?, anchor: View?) {
    }

    override fun toggleFavorite(article: Article?) {
    }

    override fun showMenu(pageSet: IssuePages?, anchor: View?) {
    }

    override fun removeArticle(article: Article?) {
    }

    override fun showArticleDetails(article: Article?, comment: Comment?) {
    }

    override fun openUrl(url: String?) {
    }

    override fun showArticleCaption(article: Article?, postId: String?) {
    }

    override fun showOptionsMenu(mArticle: Article?, anchor: View?) {
    }

    override fun hideLoading() {
    }

    override fun setEditMode(onlyAddInterests: Boolean) {
    }

    override fun showNotice(opinion: Opinion?) {
    }

    override fun reload() {
    }

    override fun showEmptyState() {
    }

    override fun showCollectionPicker(profile: String?, collections: List<Collection>?, collection: Collection?) {
    }

    override fun showSection(section: HomeFeedSection?) {
    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {
    }

    override fun close() {
    }

    override fun onUserClick(profileName: String?) {
    }

    override fun pickPhotoFromGallery() {
    }

    override fun takePhoto() {
    }

    override fun showMessage(str: String?) {
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show()
    }
}
