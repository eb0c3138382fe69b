/*
 * Shows article search results in a FrameLayout themed with the dark home-feed style, made of a
 * loading-status view over a RecyclerView. bindViewModel connects both to a SearchViewModel
 * through an adapter, a grid layout manager, LiveData observers and an ArticleOpener, so it must
 * run before any item callback that needs flowController or the view model. Item actions arrive
 * through the ArticleActionListener overrides, which route to the opener, the host navigation
 * config or the see-all callback. The view model, lifecycle owner and callback are held weakly, so
 * once one is collected the calls that need it do nothing. On detach the view writes carousel and
 * scroll state into the view model's saved state, then runs onClear once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.holder.ArticleViewHolder
import app.catalog2.Category
import app.comments.Comment
import app.comments.IssuePages
import app.dialog.Resource
import app.di.AppContainer
import app.feed.card.PageSelector
import app.feed.item.model.FeedItem
import app.feed.item.model.SectionHeaderItem
import app.feed.listeners.ArticleActionListener
import app.hub.adapters.SearchPagerAdapter
import app.hub.adapters.ResultCallback
import app.hub.adapters.SearchArticlesSource
import app.catalog.search.SearchViewModel
import app.issue.layout.Article
import app.issue.layout.PageInfo
import app.nav.Navigator
import app.nav.ResultHandler
import app.opinion.ui.Opinion
import app.publications.listeners.SearchResultsAnimator
import app.publications.listeners.SearchResultsArticlesCallbacks
import app.reading.article.ArticleMenuPopup
import app.reading.article.ArticleOpener
import app.resources.download.LanguageTranslations
import app.ui.decor.ColumnSpacingDecoration
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.bluelinelabs.conductor.Router
import java.lang.ref.WeakReference
import java.util.Date
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * The superclass receives the activity cast to Context, so the ResultHandler passed in must also
 * be a Context, or construction throws ClassCastException.
 */
class SearchResultsArticlesView(private val activity: ResultHandler) : FrameLayout(
    ContextThemeWrapper(activity as Context, R.style.Theme_Pressreader_DarkHomefeed)
), ArticleActionListener {

    companion object {
        /**
         * Passed as the flags argument of every opener call made here.
         */
        const val FLAG_NONE = 0
    }

    private lateinit var itemsRecycler: RecyclerView
    private lateinit var loadingStatusView: SearchResultsAllStatusView

    /**
     * Stays null until bindViewModel runs, so menu and caption requests made before then are
     * dropped by the safe calls.
     */
    var flowController: ArticleOpener? = null

    @JvmField
    var articlesAdapter: SearchResultsArticlesAdapter? = null
    /**
     * Assigned by bindViewModel and run at most once, from onDetachedFromWindow, which then sets
     * it back to null.
     */
    var onClear: (() -> Unit)? = null
    /**
     * Read during bindViewModel to pick the observed status LiveData, the adapter mode and the
     * saved-state key, so it must be set before binding.
     */
    var showingAllResults: Boolean = false
    var currentRouter: Router? = null
    private var viewModelRef = WeakReference<SearchViewModel>(null)
    private var lifecycleOwnerRef = WeakReference<LifecycleOwner>(null)
    private var searchPagerSeeAllListenerRef = WeakReference<ResultCallback>(null)

    init {
        // Inflating through the themed wrapper lets the layout's views resolve attributes from the
        // dark home-feed theme.
        val context = ContextThemeWrapper(context, R.style.Theme_Pressreader_DarkHomefeed)
        LayoutInflater.from(context).inflate(R.layout.search_results_articles_view, this)?.also { view ->
            loadingStatusView = view.findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = view.findViewById(R.id.search_results_articles_items_view)
        }
        // Lets list content draw into the padding area while scrolling.
        clipToPadding = false
    }

    private fun getViewStateKey(): String {
        // Keeps scroll state separate per tab mode: true gives "articlesTabtrue", false gives
        // "articlesTabfalse".
        return "articlesTab$showingAllResults"
    }

    override fun showArticleCaption(article: Article?, postId: String?) {
        flowController?.let {
            // The flow built for the article is shown with its title and kept as the opener's
            // pending flow.
            it.pendingFlow = (it.createFlow(article, null) as ArticleMenuPopup).also { menuPopup ->
                menuPopup.showArticleWithTitle(article, postId)
            }
        }
    }

    override fun showMenu(pageSet: IssuePages?, anchor: View?) {
        flowController?.openFromDetails(pageSet, anchor, 0, FLAG_NONE)
    }

    override fun openIssue(category: Category) {
        val filter = AppUtils.buildCategoryFilter(category, NewspaperFilter.SortType.Rate)
        val nav = AppContainer.getInstance().hostConfig
        // Uses the router set from outside when present, otherwise looks one up from this view's
        // context.
        val router = currentRouter ?: Navigator.ContextHelper.findRouterBackstack(context)
        nav.run {
            // A filter naming a single cid or any cid list opens the filtered issue list (true,
            // false); a filter with none opens the catalog the other way (false, true).
            val openFilteredIssues = (filter.cid != null || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty())
            openCatalogFilter(router, filter, openFilteredIssues, !openFilteredIssues)
        }
    }

    override fun showOptionsMenu(article: Article?, anchor: View?) {
        flowController?.openWithoutRestrictions(article, anchor, 0, FLAG_NONE, false, true)
    }

    override fun markArticle(article: Article?, topImage: PageInfo?) {
        // Marking an article opens it without a translation language.
        showArticle(article, topImage, null)
    }

    override fun dismissDialog() {
        AppContainer.getInstance().hostConfig.pushIssuesPage(activity.observeState(), false, false, null)
    }

    override fun showContextMenu(article: Article?, anchor: View?) {
        flowController?.openWithoutRestrictions(article, anchor, 0, FLAG_NONE, false, false)
    }

    override fun showSection(section: HomeFeedSection?) {
        when (section?.type) {
            7 -> {
                // The section id must have at least two parts separated by "_", the second a
                // number; otherwise the index or toLong call throws.
                val currentSections = section.id.split("_".toRegex()).toTypedArray()

                val actionsHandler = AppContainer.getInstance()
                val syncState = actionsHandler.syncManager.defaultService!!

                val eventId = currentSections[1].toLong()
                val storageItems = mutableListOf<Any>()
                val selectedIds = mutableListOf<Any>()
                val sectionItems = mutableListOf<Any>()
            }
            6 -> {
                // Type 6 opens the section in the feed; type 4 and any type not listed are
                // ignored.
                AppContainer.getInstance().hostConfig.openFeedSection(currentRouter ?: activity.observeErrors(), section)
            }
            4 -> {}
        }
    }

    override fun toggleFavorite(article: Article?) {
        AppContainer.getInstance().hostConfig.openArticle(currentRouter ?: activity.observeErrors(), article)
    }

    fun bindViewModel(
        lifecycleOwner: LifecycleOwner,
        viewModel: SearchViewModel,
        searchPagerSeeAllListener: ResultCallback
    ) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        searchPagerSeeAllListenerRef = WeakReference(searchPagerSeeAllListener)

        val themedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_DarkHomefeed)
        // The adapter gets this view as its action listener, and the animator watches its data
        // changes to animate the recycler.
        articlesAdapter = SearchResultsArticlesAdapter(PageSelector(themedContext, 0, 0), this, viewModel, lifecycleOwner, showingAllResults).also {
            val itemsObserver = SearchResultsAnimator(this, itemsRecycler)
            it.registerAdapterDataObserver(itemsObserver)
        }
        val orientation = AppUtils.isWideLayout()
        val spannedTypedValue = TypedValue()
        // The column count is read raw from resources; a wide layout uses it for spacing, a narrow
        // layout uses 1.
        context.resources.getValue(R.integer.rss_column_count, spannedTypedValue, true)
        val requiredSpans = if (orientation) spannedTypedValue.data else 1
        itemsRecycler.also {
            for (i in 0 until it.itemDecorationCount) {
                it.removeItemDecorationAt(i)
            }
            // For example, a column count of 3 gives three-column spacing on a wide layout and
            // single-column spacing otherwise.
            it.addItemDecoration(ColumnSpacingDecoration(requiredSpans))
        }
        // The grid always has the resource column count; the span size lookup decides how many
        // columns each item takes.
        val layoutManager = GridLayoutManager(context, spannedTypedValue.data).apply {
            spanSizeLookup = AppUtils.createSpanSizeLookup(orientation, articlesAdapter!!, spannedTypedValue.data)
        }
        itemsRecycler.layoutManager = layoutManager

        // Restores the scroll position saved for this tab mode by a previous detach, if the view
        // model still holds it.
        val layoutManagerState = viewModelRef.get()?.savedState?.get(getViewStateKey())
        layoutManager.onRestoreInstanceState(layoutManagerState)

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only real movement posts the tab mode to visibleState; postValue hands it to
                // observers on the main thread.
                if (dy != 0) {
                    viewModelRef.get()?.visibleState?.postValue(showingAllResults)
                }
            }
        }

        itemsRecycler.addOnScrollListener(scrollListener)

        // The listener is detached around the jump to the top so that programmatic scroll does not
        // post visibleState, and the jump is skipped while the manager is off-window.
        articlesAdapter?.onSearchEmpty = {
            itemsRecycler.removeOnScrollListener(scrollListener)
            if (layoutManager.isAttachedToWindow) {
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(scrollListener)
        }
        itemsRecycler.adapter = articlesAdapter

        val sectionObserver = Observer<HomeFeedSection?> {
            it?.let {
                // The LiveData is reset to null after handling so that the same section is not
                // opened again when observation resumes; nulls are skipped.
                showSection(it)
                viewModelRef.get()?.homeFeedSection?.setValue(null)
            }
        }
        viewModel.homeFeedSection.observe(lifecycleOwner, sectionObserver)

        val statusObserver = Observer<Resource<Boolean>?> {
            it?.let {
                AppUtils.bindLoadingStatus(it, loadingStatusView, context.resources.getString(R.string.searching))
                // typed text waiting for its stories (nothing has failed): the button searches them
                loadingStatusView.button.setText(
                    if (viewModelRef.get()?.pendingQuery.isNullOrEmpty()) R.string.btn_retry else R.string.search
                )
            }
        }
        // Each tab mode follows a different result LiveData, and onClear removes the observer from
        // the same one.
        if (showingAllResults) {
            viewModel.deleteResult.observe(lifecycleOwner, statusObserver)
        } else {
            viewModel.saveResult.observe(lifecycleOwner, statusObserver)
        }

        flowController = ArticleOpener(context).apply {
            // The opener talks to the default sync service, and its callbacks report back to this
            // view.
            service = AppContainer.getInstance().syncManager.defaultService
        }
        flowController?.apply {
            listener = SearchResultsArticlesCallbacks(this@SearchResultsArticlesView)
        }
        // The status button forwards to the view model's onStop, whether it reads retry or search.
        loadingStatusView.button.setOnClickListener { viewModelRef.get()?.onStop() }
        // Releases the opener and removes all three observers, so the LiveData no longer hold this
        // view's closures.
        onClear = {
            flowController?.release()
            viewModelRef.get()?.homeFeedSection?.removeObserver(sectionObserver)
            if (showingAllResults) {
                viewModelRef.get()?.deleteResult?.removeObserver(statusObserver)
            } else {
                viewModelRef.get()?.saveResult?.removeObserver(statusObserver)
            }
        }
    }

    fun showArticle(article: Article?, topImage: PageInfo?, translation: LanguageTranslations.Language?) {
        val serviceLocator = AppContainer.getInstance()
        // The article source receives the weak references, so it does not keep the view model or
        // lifecycle owner alive.
        val articleSource = SearchArticlesSource(serviceLocator.syncManager.defaultService, lifecycleOwnerRef, viewModelRef)
        serviceLocator.hostConfig.openArticleWithCallbacks(activity.observeState(), article, topImage, articleSource, null, translation,
            Runnable {
                articlesAdapter?.run {
                    // When the opened article reports back, the adapter refreshes the item at
                    // position headerCount, the first position after the headers.
                    notifyItemChanged(headerCount)
                }
            })

        // Each article opened from this list is reported to analytics with the tab mode.
        AppContainer.getInstance().preferencesStore.trackSearchArticleClick(showingAllResults)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Carousel state is saved for each child still attached; children scrolled off are not
        // visited here.
        articlesAdapter?.let {
            for (i in 0 until itemsRecycler.childCount) {
                it.saveCarouselState(itemsRecycler.getChildViewHolder(itemsRecycler.getChildAt(i)) as ArticleViewHolder<*>)
            }
        }
        // Scroll state is stored before onClear runs, under the same key bindViewModel reads on
        // the next bind.
        viewModelRef.get()?.apply {
            savedState?.let { sState ->
                sState[getViewStateKey()] = itemsRecycler.layoutManager?.onSaveInstanceState()
            }
        }
        // Observer removal happens last, after state is saved, and clearing the field prevents it
        // from running a second time.
        onClear?.let {
            it()
        }
        onClear = null
    }

    /**
     * Marker rows for the adapter: EmptyItem, SpacerItem, FooterItem and ErrorItem each return a
     * fixed view type and no token.
     */
    class EmptyItem : FeedItem {
        override fun getItemId(): Long {
            // No class here overrides hashCode, so the id comes from the default identity hash and
            // differs between instances, though uniqueness is not guaranteed.
            return hashCode().toLong()
        }

        override fun getViewType(): Int {
            return 19
        }

        override fun getToken(): String? {
            return null
        }
    }

    class SpacerItem : FeedItem {
        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getViewType(): Int {
            // Each marker class returns its own view type constant, which the adapter uses to pick
            // its row layout.
            return 21
        }

        override fun getToken(): String? {
            return null
        }
    }

    class FooterItem : FeedItem {
        override fun getItemId(): Long {
            return hashCode().toLong()
        }

        override fun getViewType(): Int {
            return 20
        }

        /**
         * No token, so these rows carry no content reference.
         */
        override fun getToken(): String? {
            return null
        }
    }

    class ErrorItem : FeedItem {
        override fun getItemId(): Long {
            // The id is built the same way as in the other marker items.
            return hashCode().toLong()
        }

        override fun getViewType(): Int {
            return 22
        }

        override fun getToken(): String? {
            return null
        }
    }

    override fun setReminder(type: SectionHeaderItem.SectionType, view: View, cid: String?, title: String?, latestIssueDate: Date?) {
        // This branches on enum ordinal, so reordering SectionHeaderItem.SectionType changes which
        // scope is selected. Other ordinals are ignored.
        when (type.ordinal) {
            // If the see-all callback has been collected, the tap is ignored.
            6 -> searchPagerSeeAllListenerRef.get()?.onScopeSelected(SearchPagerAdapter.SearchSection.Publications)
            7 -> searchPagerSeeAllListenerRef.get()?.onScopeSelected(SearchPagerAdapter.SearchSection.Interests)
            8 -> searchPagerSeeAllListenerRef.get()?.onScopeSelected(SearchPagerAdapter.SearchSection.Articles)
            else -> Unit
        }
    }

    /**
     * This and the remaining listener callbacks have empty bodies, so those item events do nothing
     * in this view.
     */
    override fun hideLoading() {

    }

    override fun showEmptyState() {

    }

    override fun setEditMode(onlyAddInterests: Boolean) {

    }

    override fun removeArticle(article: Article?) {

    }

    override fun refreshIssues() {

    }

    override fun updateNewspaper(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {

    }

    override fun showNotice(opinion: Opinion?) {
    }

    override fun openUrl(opinionTrend: String?) {
    }

    override fun openArticle(type: SectionHeaderItem.SectionType, view: View) {
    }

    override fun onUserClick(profileName: String?) {
    }

    override fun reload() {
    }

    override fun showCollectionPicker(profile: String?, collections: MutableList<Collection>?, collection: Collection?) {
    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {
    }

    override fun showArticleDetails(article: Article?, comment: Comment?) {
    }

    override fun close() {
    }

    override fun pickPhotoFromGallery() {
    }

    override fun takePhoto() {
    }

    override fun showMessage(message: String?) {
    }
}
