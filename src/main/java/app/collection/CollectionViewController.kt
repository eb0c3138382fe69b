package app.collection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.article.share.CatalogHelpers
import app.bookmarks.collections.HomeFeedAdapter
import app.channel.holder.ArticleViewHolder
import app.collections.articles.CollectionsState
import app.collections.articles.CollectionArticlesViewModel
import app.controller.BaseController
import app.articles.parse.AbstractFeedProvider
import app.articles.webbridge.ArticleHtmlController
import app.comments.Comment
import app.comments.IssuePages
import app.catalog2.Category
import app.di.AppContainer
import app.feed.card.PageSelector
import app.feed.listeners.IssueListCallbacks
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.issue.opener.IssueOpener
import app.main.tasks.IssueUtils
import app.nav.NavigationBarController
import app.opinion.ui.Opinion
import app.rx.RxBus
import app.subscription.events.ItemHolder
import app.toc.items.ListItem
import app.view.util.AppUtils
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.math.abs
import unnamed.CollectionsClickListener

class CollectionViewController(
        args: Bundle
) : BaseController(args), IssueListCallbacks {
    /**
     * Request code matched in onActivityResult. Results that carry any other code pass through to
     * the base class only.
     */
    val collectionRequestCode = 50001
    var toolbar: Toolbar? = null
    var loadingStatusView: LoadingStatusView? = null
    var recyclerView: RecyclerView? = null
    var adapter: CollectionAdapter? = null
    var presenter: AbstractFeedProvider? = null
    val featureEnabled: Boolean = AppUtils.isFeatureEnabled()

    /**
     * Assigned only in onCreateView, so reading it before the first view is created throws an
     * UninitializedPropertyAccessException. The private setter keeps every assignment inside this
     * class.
     */
    lateinit var model: CollectionsState
        private set

    override fun onAttach(view: View) {
        super.onAttach(view)
        AppContainer.getInstance().run {
            // Runs on every attach, so the HOME button is re-marked active each time this
            // controller's view comes back on screen.
            navigationBarController.setActiveButton(this@CollectionViewController, NavigationBarController.NavigationButtonType.HOME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The double-bang throws a NullPointerException if the controller is not attached to an
        // activity when the view is built.
        val application = activity?.application!!
        // The anonymous factory ignores modelClass and always builds a CollectionArticlesViewModel
        // from this controller's args. Because ViewModelProvider caches by class in
        // viewModelStore, a later onCreateView on the same store gets the cached instance back
        // instead of calling create again.
        model = ViewModelProvider(viewModelStore, object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CollectionArticlesViewModel(application, args) as T
        }).get(CollectionArticlesViewModel::class.java)
        return inflater.inflate(R.layout.viewcontroller_collection, container, false).apply {
            toolbar = findViewById(R.id.collection_toolbar)
            loadingStatusView = findViewById(R.id.collection_loading_status_view)
            recyclerView = findViewById(R.id.collection_recycler_view)
            toolbar!!.apply {
                findViewById<TextView>(R.id.toolbar_title).text = model.getSelectedCollection().name
                // The title and the logo get opposite visibilities from the same isLoading()
                // check, so exactly one of them is shown. The values are read once, when the view
                // is built.
                findViewById<TextView>(R.id.toolbar_title).visibility = if (!model.isLoading()) View.VISIBLE else View.GONE
                findViewById<ImageView>(R.id.collection_logo).visibility = if (model.isLoading()) View.VISIBLE else View.GONE
                findViewById<View>(R.id.collection_back).setOnClickListener(
                        BackClickListener(
                                this@CollectionViewController
                        )
                )
            }
            // The same listener class serves two views, told apart by the integer passed in: 0 for
            // the status view's button and 1 for the toolbar menu icon.
            loadingStatusView?.button?.setOnClickListener(
                    CollectionsClickListener(0, this@CollectionViewController)
            )
            toolbar?.findViewById<ImageView>(R.id.collection_menu)?.setOnClickListener(
                    CollectionsClickListener(1, this@CollectionViewController)
            )
            // The three LiveData streams are bound to viewLifecycleOwner, so their observers stop
            // receiving updates once this view is destroyed.
            model.observeProfileId().observe(viewLifecycleOwner, HeaderObserver(this@CollectionViewController))
            model.observeCollections().observe(viewLifecycleOwner, CollectionObserver(this@CollectionViewController))
            model.observeSubscription().observe(viewLifecycleOwner, LoadingObserver(this@CollectionViewController))
            // Every ItemHolder posted on the bus refreshes the matching article row. The events
            // are moved to the main thread because refreshArticle touches views, and the
            // disposable is kept in subscription.
            subscription.add(RxBus
                    .instance
                    .observe(ItemHolder::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                refreshArticle(it.item)
                            }
                    )
            )
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Only view references are cleared here. The adapter and presenter survive, so a recreated
        // view must attach to them again.
        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }

    /**
     * Re-renders a single article, or the whole list when article is null. It does nothing until
     * an adapter exists. Example: the article is at index 3 and an ArticleViewHolder is visible
     * there, so it is rebound directly. If the row is off screen, notifyItemChanged(3) is queued
     * instead. With null and itemCount 10, positions 0 through 9 are marked changed.
     */
    private fun refreshArticle(article: Article?) {
        val adapter = adapter ?: return
        if (article != null) {
            val index = adapter.indexOfArticle(article)
            // A negative index means indexOfArticle did not find the article. The upper bound
            // guards against an index past the current item count.
            if (index >= 0 && adapter.itemCount > index) {
                val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                if (holder is ArticleViewHolder<*>) {
                    adapter.onBindViewHolder(holder, index)
                } else {
                    adapter.notifyItemChanged(index)
                }
            }
        } else if (adapter.itemCount > 0) {
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == collectionRequestCode) {
            // The collection and the profile id are both required before anything opens. The cid
            // may be null and is passed through as is. The dialogRouter double-bang throws if no
            // router is set.
            val cid = data?.getStringExtra("COLLECTIONS_CID")
            val selectedCollection = data?.getParcelableExtra<Collection>("SELECTED_COLLECTION")
            val selectedProfileId = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")
            if (selectedCollection != null && selectedProfileId != null) {
                pageController.openIssueCollection(dialogRouter!!, cid, selectedCollection, selectedProfileId)
            }
        }
    }

    override fun onNavigateUp() {
        recyclerView?.apply {
            // far from the top: jump there, otherwise scroll smoothly
            if (computeVerticalScrollOffset() > height * 5) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }
    }

    override fun hideLoading() {
    }

    override fun showMenu(pageSet: IssuePages?, anchor: View?) {
    }

    override fun showEmptyState() {
    }

    override fun setEditMode(onlyAddInterests: Boolean) {
    }

    override fun showArticleCaption(article: Article?, postId: String?) {
    }

    override fun openIssue(category: Category?) {
    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {
    }

    override fun removeArticle(article: Article?) {
    }

    override fun toggleFavorite(article: Article?) {
    }

    override fun markArticle(article: Article?, topImage: PageInfo?) {
        // Opens the article with this controller's presenter. The Runnable lets the opened page
        // ask the adapter to load more.
        pageController.openArticleWithCallbacks(
                activityAsMain!!.observeState(),
                article,
                topImage,
                presenter,
                null,
                null,
                Runnable { adapter?.loadMore(1) }
        )
    }

    override fun showArticleDetails(article: Article?, comment: Comment?) {
    }

    override fun openUrl(opinionTrend: String?) {
    }

    override fun showContextMenu(article: Article?, anchor: View?) {
        val service: Service? = AppContainer.getInstance().syncManager.defaultService
        // With no default service, or one that AppUtils reports as unavailable, the issues page is
        // pushed instead. With an available service and a null article, nothing happens.
        if (service == null || !AppUtils.isServiceAvailable(service)) {
            pageController.pushIssuesPage(
                activityAsMain!!.observeState(),
                false,
                false,
                null
            )
        } else if (article != null) {
            // The row is refreshed at three points: from the callback passed into addToReadLater,
            // on completion, and on error. On error a network-error toast is also shown.
            AppUtils.addToReadLater(
                    service,
                    article,
                    { refreshArticle(article) }
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Action { refreshArticle(article) },
                            Consumer {
                                refreshArticle(article)
                                Toast.makeText(applicationContext, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                            }
                    )
        }
    }

    override fun showOptionsMenu(mArticle: Article?, anchor: View?) {
    }

    override fun showSection(section: HomeFeedSection?) {
    }

    override fun showNotice(opinion: Opinion?) {
    }

    override fun onUserClick(profileName: String?) {
    }

    override fun showCollectionPicker(profile: String?, collections: List<Collection>?, collection: Collection?) {
    }

    override fun refreshIssues() {
    }

    override fun reload() {
    }

    override fun pickPhotoFromGallery() {
    }

    override fun takePhoto() {
    }

    override fun showMessage(str: String?) {
        // Shows the given text as a short toast on the application context.
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show()
    }

    override fun updateNewspaper(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {
        val activityAsBase = activityAsBase
        // Wraps the newspaper info in open options and lets CatalogHelpers open or fetch the
        // issue, passing null as the third argument.
        val options = IssueOpener.OpenOptions(newspaperInfo)
        CatalogHelpers.openOrFetchIssue(activityAsBase, options, null)
    }

    override fun dismissDialog() {
        // Dismissing pushes a controller built from the main activity's observed state, and throws
        // if the activity is not a main activity.
        pageController.pushController(activityAsMain!!.observeState())
    }

    override fun close() {}

    /**
     * A HomeFeedAdapter fixed to the Bookmarks view mode and given a PageSelector built with
     * zeros. The bookMarksMode flag picks both the issue controller passed to the base class and
     * the span handling below.
     */
    class CollectionAdapter(
        val bookMarksMode: Boolean,
        context: Context,
        callbacks: IssueListCallbacks,
        presenter: AbstractFeedProvider
    ) : HomeFeedAdapter(
        presenter,
        IssueUtils.newControllerFor(bookMarksMode),
        callbacks,
        null,
        PageSelector(context, 0, 0),
        ArticleHtmlController.ViewMode.Bookmarks,
        false,
        null,
        null
    ) {

        init {
            // A prefetch threshold of -1 is set before the first page is requested. The first page
            // is requested at construction, so creating the adapter starts loading.
            prefetchThreshold = -1
            loadNextPage()
        }

        override fun setSpans(result: List<ListItem>): List<ListItem> {
            // In bookmarks mode every item gets viewType 1. The list passed in is changed in place
            // and returned, and the base span logic is skipped.
            if (bookMarksMode) {
                result.forEach {
                    it.viewType = 1
                }
                return result
            }
            return super.setSpans(result)
        }
    }

    /**
     * Scroll listener that slides the toolbar out of view as content scrolls down and back in as
     * it scrolls up. It also blends the toolbar background between two colours.
     */
    class BackToTopListener(val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            // toolbar animation
            val toolbarSize = toolbar.height.toFloat()
            if (dy > 0) {
                // Downward scrolls move the toolbar up by dy with no lower bound here. For
                // example, a translation of 0 with dy 30 gives -30.
                toolbar.translationY = toolbar.translationY - dy
            } else {
                // Upward scrolls first clamp any overshoot to the toolbar height, so it starts
                // reappearing at once. Example: with height 56, translation -200 and dy -20, the
                // translation is clamped to -56, then min(-56 + 20, 0) gives -36.
                if (abs(toolbar.translationY) > toolbarSize) {
                    toolbar.translationY = -toolbarSize
                }
                if (toolbar.translationY < 0) {
                    // Capping at 0 stops the toolbar from sliding below its resting position.
                    toolbar.translationY = minOf(toolbar.translationY - dy, 0f)
                }
            }

            // background
            val factor = if (!rv.hasPendingAdapterUpdates()) CatalogHelpers.getTopCellToolbarOverlap(rv, toolbar.height) else 0f
            // The blend factor comes from how much the top cell overlaps the toolbar. It is forced
            // to 0 while adapter updates are pending, presumably because positions are stale then.
            val context = rv.context
            val fromColor = CatalogHelpers.getColorCompat(context, R.color.toolbar_bg)
            val toColor = CatalogHelpers.getColorCompat(context, R.color.toolbar_bg_scrolled)
            // A factor of 0 gives the plain toolbar_bg colour, and larger factors move toward
            // toolbar_bg_scrolled.
            val background: Int = ArgbEvaluatorCompat.getInstance().evaluate(factor, fromColor, toColor)
            toolbar.setBackgroundColor(background)
        }
    }
}
