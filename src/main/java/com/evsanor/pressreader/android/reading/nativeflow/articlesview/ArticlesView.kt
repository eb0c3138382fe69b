/*
 * Presents articles one per page in a RecyclerView snapped by a PagerSnapHelper, with
 * previous/next toolbar buttons, a tools block and an animated page preview. setArticles builds
 * the ArticlesAdapter and a ScrollPositionNotifier, and each page change flows from its listener
 * into updateArticleView, which rebinds the tools block, the preview and the navigation buttons.
 * The init block wires the toolbar buttons and four view-model LiveData observers, and builder
 * supplies the adapter's ArticleDetailsView instances. currentArticle, currentArticleView and
 * buttonNavigation are shared by these paths, and page changes are only heard after setArticles
 * has run.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.issue.layout.Article
import app.resources.download.LanguageTranslations
import app.di.AppContainer
import app.articles.interstitial.AdInterstitialObserver
import app.articles.interstitial.ArticleActionClickListener
import app.articles.interstitial.ArticleOverlayBase
import app.articles.interstitial.ArticleToolsHandler
import app.articles.interstitial.ArticlesAdapter
import app.articles.interstitial.ArticlesListObserver
import app.articles.interstitial.ArticlesViewModel
import app.articles.interstitial.CanOpenNextArticleRef
import app.articles.interstitial.CanOpenPrevArticleRef
import app.articles.interstitial.ServiceObserver
import app.articles.interstitial.ToolbarHideObserver
import app.feed.ad.factory.AdViewFactory
import app.articles.webbridge.ArticleHtmlController.ViewMode
import app.scroll.util.ScrollPositionNotifier
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import app.pageslider.filter.ImageLoader

/**
 * forcePopupArticleDetailsView picks which ArticleDetailsView type builder creates; viewModel's
 * LiveData feed the list, service, toolbar and ad observers.
 */
class ArticlesView(
        context: Context,
        private val lifecycleOwner: LifecycleOwner,
       private val viewModel: ArticlesViewModel,
        @JvmField val advertisementFramework: AdViewFactory,
       private val forcePopupArticleDetailsView: Boolean = false
    ) : FrameLayout(context,null) {
    /**
     * Child views looked up from the inflated articles_view layout in init.
     */
    val topToolbar: Toolbar
    @JvmField val bottomToolbar: View
    val articleToolsBlock: ArticleToolsBlock
    val animatedPagePreview: AnimatedPagePreview
    @JvmField val articleList: RecyclerView

    /**
     * Set to the starting article by setArticles, then reassigned with its position by
     * updateArticleView.
     */
    var currentArticle: Article? = null
    var currentArticlePosition: Int = 0

    /**
     * Receives the article of the new current details view after each handled page change.
     */
    var onArticleSelectedListener : OnArticleSelectedListener? = null

    /**
     * First set by builder.showAt, then replaced on each page change with the view holder's
     * details view at the new position.
     */
    @JvmField
    var currentArticleView : ArticleDetailsView? = null

    val currentView: ArticleDetailsView?
        get() = currentArticleView

    /**
     * Given to the adapter as articlesViewContract, so the adapter obtains details views and show
     * callbacks from here.
     */
    val builder: ArticleOverlayBase

    interface OnArticleSelectedListener {
        fun onArticleSelected(article: Article)
    }

    /**
     * flag must be one of ArticleNavigationId's two values; any other value throws when clicked.
     */
    private class ArticleNavClickListener(var flag: Int, val articlesView: ArticlesView) : View.OnClickListener {

        override fun onClick(p0: View?) {
            when (flag) {
                // Next moves +1 in a normal layout and -1 in a reversed one; previous uses the
                // opposite signs.
                ArticleNavigationId.NEXT -> articlesView.scrollToMatching(CanOpenNextArticleRef(articlesView), if (!articlesView.reverseLayout) 1 else -1)

                ArticleNavigationId.PREV -> articlesView.scrollToMatching(CanOpenPrevArticleRef(articlesView), if (articlesView.reverseLayout) 1 else -1)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Both items use their action view as an ImageView whose drawable is copied from the menu icon
     * in init.
     */
    @JvmField val nextItem: MenuItem
    @JvmField val previousItem: MenuItem

    /**
     * A disabled button stops reacting to taps and is drawn at alpha 127, about half of the full
     * 255.
     */
    fun setMenuItemEnabled(menuItem: MenuItem, flag: Boolean) {
        val view = menuItem.actionView as ImageView
        view.isEnabled = flag
        view.imageAlpha = if (flag) 255 else 127
    }

    /**
     * Does nothing until setArticles has installed an ArticlesAdapter.
     */
    private fun setAdapterService(theService: Service?) {
        (articleList.adapter as? ArticlesAdapter)?.service = theService
    }


    /**
     * With 3 items: 0 gives false, 1 and 2 give true; an empty or missing adapter always gives
     * false.
     */
    fun hasPrevious(itemRef: Int): Boolean  =  itemRef > 0 && itemRef < (articleList.adapter?.itemCount ?: 0)

    /**
     * With 3 items: 0 and 1 give true, 2 gives false since it is the last item.
     */
    fun hasNext(itemRef: Int): Boolean =  itemRef>=0&&itemRef<(articleList.adapter?.itemCount ?: 0) - 1
    /**
     * Copied into each details view when builder creates it, so later changes only reach views
     * created afterwards.
     */
    var explicitHashtag: String? = null

    /**
     * Hides the ad and progress views and shows both toolbars again.
     */
    private fun resetAdsAndProgress() {
        findViewById<View>(R.id.adFrameLayout).visibility = View.GONE
        findViewById<View>(R.id.adClose).visibility = View.GONE
        findViewById<View>(R.id.progress).visibility = View.GONE
        findViewById<View>(R.id.adFrame).visibility = View.GONE
        bottomToolbar.visibility=View.VISIBLE
        topToolbar.visibility=View.VISIBLE
    }

    /**
     * Does nothing unless currentArticleView is set; it first copies that view's article into
     * currentArticle, so the service, tools block and preview below all use the new article.
     */
    private fun updateArticleView(listener: ArticleDetailsView.ArticleActionListener, offset: Int, newPosition: Int, newMode: ViewMode) {
        currentArticleView?.let { articleView ->
            currentArticle = articleView.article
            currentArticlePosition = newPosition

            // A null service name still goes through getServiceOrDefault; without a resulting
            // service the preview step is skipped.
            val service = AppContainer.getInstance().syncManager.getServiceOrDefault(currentArticle?.issue?.libraryItem?.serviceName)

            animatedPagePreview.setOnClickListener(ArticleActionClickListener(this, newPosition, listener, offset, newMode))

            currentArticleView?.setupCoordinator(topToolbar)

            articleToolsBlock.bind(currentArticle, onlineFeed, service, ArticleToolsHandler(service, this, newPosition, listener, offset, newMode))
            // Distance moved from the previous position, e.g. prevPos 2 and newPos 3 give 1, while
            // the first showing passes the same value twice and gives 0.
            val offset0 = newPosition - offset

            service?.let { tempService ->
                val article = articleView.article
                // Holds when the bottom toolbar has a positive translationY.
                val isBottomToolbarVisible = bottomToolbar.translationY > 0
                article.issue?.let { issue ->
                    if (!AppUtils.isTablet() && (newMode == ViewMode.Profile || newMode == ViewMode.TopNews)) {
                        animatedPagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
                    } else {
                        val isVisibleOrNoToolbar = animatedPagePreview.visibility == View.GONE || isBottomToolbarVisible
                        // The last loadPage argument is true only when the position moved and the
                        // preview is not GONE and translationY is not positive.
                        val isFirstIssueOrKeptPagePreviewVisible = offset0 == 0 || isVisibleOrNoToolbar
                        val areNextArticlesAvailable = offset0 > 0
                        var page = currentArticle?.frame

                        if (currentArticle != null && page != null) {
                            animatedPagePreview.loadPage(
                                    article,
                                    issue.getPageUrl(tempService, article.frame.pageNumber),
                                    areNextArticlesAvailable,
                                    !isFirstIssueOrKeptPagePreviewVisible
                            )
                        }
                    }
                } ?: animatedPagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
            }

            // Runs whether or not a service was found.
            updateNavigationButtons(newPosition)
        }
    }

    /**
     * Passed to the adapter in setArticles and to every updateArticleView call.
     */
    var mode: ViewMode = ViewMode.TopNews
    /**
     * Taken from the article metadata's right-to-left flag in setArticles; it flips the layout
     * manager and the meaning of next/previous.
     */
    @JvmField var reverseLayout: Boolean = false

    /**
     * Replaces the adapter on each call and adds a new snap helper and scroll listener to
     * articleList.
     */
    fun setArticles(article: Article) {
        currentArticle = article

        val metadata = article.metadata

        reverseLayout = (metadata?.isRightToLeft ?: false)

        animatedPagePreview.setPdfDocumentController(pdfDocumentController)

        val articles = viewModel.articlesLiveData.value
        // Matches by displayTitle; a missing list starts at index 0, while a list without the
        // article gives -1.
        val _index = if (articles != null) articles.indexOfFirst { it.displayTitle == article.displayTitle } else ZERO_INDEX
        if (_index == -1) {
            viewModel.singleArticleMode.value = true
        }
        val index = if (_index != -1) _index else ZERO_INDEX

        // True only when the article was not found in the list; the view then runs in
        // single-article mode and its position listener ignores page changes.
        val mIsLoggedIn = _index == -1
        articleList.adapter = ArticlesAdapter(
                isSingleMode = mIsLoggedIn,
                service = service,
                currentArticle = article,
                mode = mode,
                articlesViewContract = builder,
                displayOptions = postTranslation
        )

        // Setup the directional layout logic for layout manager
        (articleList.layoutManager as LinearLayoutManager).setReverseLayout(reverseLayout)

        // The adapter starts with any list articlesLiveData already holds; later items arrive
        // through setAdapterArticles when articlesLiveData delivers them.
        setAdapterArticles(articles ?: emptyList())

        // articles is the same RecyclerView as articleList, so snapping applies to the article
        // pages.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.articles))

        // Starts counting from index so the first reported change is relative to the opening
        // article.
        val pagingHelper = ScrollPositionNotifier(snapHelper, index, articleList.adapter, object : ScrollPositionNotifier.PositionListener {

            override fun onPositionChanged(prevPos: Int, newPos: Int) {
                if (mIsLoggedIn || ignoreSelection) {
                    return
                }

                // Swipes report left for a higher position, right otherwise; button moves report
                // forward/back and clear buttonNavigation, which starts true, so the first change
                // is reported as navigate.
                if (!buttonNavigation) {
                    currentArticle?.let {
                        val action = if (newPos > prevPos) "left" else "right"
                        viewModel.trackArticleEvent("swipe", action, it)
                    }
                } else {
                    currentArticle?.let {
                        val action = if (newPos > prevPos) "forward" else "back"
                        viewModel.trackArticleEvent("navigate", action, it)
                        buttonNavigation = false
                    }
                }

                // Resets the scroll controller of the view being left before switching to the view
                // holder at newPos, which is null if that holder is not laid out.
                currentArticleView?.scrollController?.reset()
                val currView = articleList.findViewHolderForAdapterPosition(newPos)
                currentArticleView = (currView as? ArticlesAdapter.ArticleViewHolder)?.detailsView

                // currentArticle has not yet been reassigned here, so the id belongs to the
                // article being left; it falls back to subtitle, then to the headline text hash,
                // then to "0".
                val currentArticleId = currentArticle?.displayTitle
                        ?: currentArticle?.subtitle
                        ?: (currentArticle?.headline?.text?.hashCode() ?: 0).toString()
                viewModel.changeAdPage(currentArticleId)

                // Without a listener, the tools block, preview and buttons are left unchanged.
                listener?.let { tempListener ->
                    updateArticleView(tempListener, prevPos, newPos, mode)
                }

                currentArticleView?.let {
                    it.scrollController.show()
                    onArticleSelectedListener?.onArticleSelected(it.article)
                }
            }
        })

        articleList.addOnScrollListener(pagingHelper)
    }
    /**
     * When true, page changes are ignored and setAdapterArticles switches the adapter into single
     * mode.
     */
    @JvmField var ignoreSelection: Boolean = false
    var pdfDocumentController: ImageLoader? = null

    /**
     * Checks the first visible position with the predicate and, if it passes, marks the move as
     * button-driven so the position listener tracks navigate instead of swipe.
     */
    private fun scrollToMatching(listener: (Int) -> Boolean, offset: Int) {
        if (currentArticle != null) {
            val ref = (articleList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            if (listener(ref)) {
                buttonNavigation = true
                articleList.smoothScrollToPosition(ref + offset)
            }
        }
    }

    /**
     * Set by toolbar navigation and cleared once the resulting page change has been tracked.
     */
    private var buttonNavigation = true

    /**
     * Given to the new adapter in setArticles.
     */
    var service: Service? = null
    /**
     * Replaces the adapter's whole list and redraws everything; before setArticles there is no
     * adapter and the call does nothing.
     */
    fun setAdapterArticles(newArticles: List<Article>) {
        (articleList.adapter as? ArticlesAdapter?)?.let { theAdapter ->
            theAdapter.articles.clear()
            theAdapter.articles.addAll(newArticles)
            // Single mode is never turned off here, only kept or switched on by ignoreSelection.
            theAdapter.isSingleMode = theAdapter.isSingleMode || ignoreSelection
            theAdapter.notifyDataSetChanged()
        }
    }

    /**
     * In a reversed layout the buttons swap checks, so previous is enabled by hasNext and next by
     * hasPrevious.
     */
    fun updateNavigationButtons(
            newPosition: Int
    )  {
        setMenuItemEnabled(previousItem, if (reverseLayout) hasNext(newPosition) else hasPrevious(newPosition))
        setMenuItemEnabled(nextItem, if (reverseLayout) hasPrevious(newPosition) else hasNext(newPosition))
    }
    /**
     * The observers registered here may fire before setArticles; their adapter updates are skipped
     * until an ArticlesAdapter exists.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.articles_view, this)
        topToolbar = findViewById(R.id.toolbar)
        bottomToolbar = findViewById(R.id.bottom_toolbar)
        articleToolsBlock = findViewById(R.id.article_tools_block)
        animatedPagePreview = findViewById(R.id.page_preview)
        articleList = findViewById(R.id.articles)
        topToolbar.inflateMenu(R.menu.article_menu)
        val menu = topToolbar.menu
        nextItem = menu.findItem(R.id.toolbar_btn_next)
        (nextItem.actionView as ImageView).setImageDrawable(nextItem.icon)
        nextItem.actionView.setOnClickListener(ArticleNavClickListener(ArticleNavigationId.NEXT, this))
        previousItem = menu.findItem(R.id.toolbar_btn_prev)
        (previousItem.actionView as ImageView).setImageDrawable(previousItem.icon)
        previousItem.actionView.setOnClickListener(ArticleNavClickListener(ArticleNavigationId.PREV, this))
        viewModel.articlesLiveData.observe(this.lifecycleOwner, ArticlesListObserver(this))
        viewModel.serviceLiveData.observe(this.lifecycleOwner, ServiceObserver(this))
        viewModel.loggedInLiveData.observe(this.lifecycleOwner, ToolbarHideObserver(this))
        viewModel.premiumLiveData.observe(this.lifecycleOwner, AdInterstitialObserver(this))
        // Each details view gets the mode, PDF controller, hashtag and listener values current at
        // creation time.
        builder = object : ArticleOverlayBase() {
            override fun getArticleDetails(): ArticleDetailsView {
                val view = if(forcePopupArticleDetailsView){ArticleDetailsView.PopupArticleDetailsView(context, null, topToolbar, bottomToolbar, lifecycleOwner)}else {ArticleDetailsView(context, null, topToolbar, bottomToolbar, lifecycleOwner)}
                view.setNewspaperMode(newspaperMode)
                view.setPdfController(pdfDocumentController)
                view.setExplicitHashtag(explicitHashtag)
                view.setPdfController(pdfDocumentController)
                view.setListener(listener)
                return view
            }

            override fun showAt(view: View, position: Int) {
                // load the next page of the feed when nearing its end
                viewModel.currentSource?.let {
                    // Requests the next feed page when within the last three items, e.g. with 20
                    // items from position 17 on, posted to run after the current pass.
                    if (position >= it.feedSource.items.size - 3) {
                        view.post { it.loadNextPage() }
                    }

                }
                // Only the first shown view becomes current here; it clears postTranslation and
                // posts updateArticleView with equal positions, so offset0 is 0.
                if (currentArticleView == null) {
                    postTranslation = null
                    currentArticleView = view as ArticleDetailsView
                    currentArticleView?.post {
                        listener?.let { tempListener ->
                            updateArticleView(tempListener, position, position, mode)
                        }
                    }

                }
            }
        }
    }
    /**
     * Passed to details views and needed by updateArticleView; while null, page changes skip
     * rebinding.
     */
    var listener: ArticleDetailsView.ArticleActionListener? = null
    var newspaperMode: Boolean = false
    /**
     * Given to the adapter as displayOptions in setArticles and cleared when the first details
     * view is shown.
     */
    var postTranslation: LanguageTranslations.Language? = null
    private var onlineFeed: Boolean = false

    /**
     * Read by the next articleToolsBlock.bind call in updateArticleView.
     */
    fun setOnlineFeed(onlineFeed: Boolean) {
        this.onlineFeed = onlineFeed
    }

    /**
     * Flags that tell ArticleNavClickListener which direction to scroll.
     */
    private object ArticleNavigationId {

        const val NEXT: Int = 0

        const val PREV: Int = 1
    }
    companion object{
        /**
         * Start position used when the LiveData list is missing or lacks the article.
         */
        const val ZERO_INDEX =0

        /** For the Java ad handlers: hides the ad and progress views and shows the toolbars. */
        @JvmStatic
        fun resetAdsAndProgress(view: ArticlesView) = view.resetAdsAndProgress()

        /** For the Java service observer: gives the articles adapter the new service. */
        @JvmStatic
        fun applyService(view: ArticlesView, service: Service?) = view.setAdapterService(service)
    }
}
