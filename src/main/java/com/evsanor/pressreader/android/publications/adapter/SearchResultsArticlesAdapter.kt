/*
 * Presents search results in a RecyclerView on top of HomeFeedAdapter: rows in the base list
 * (mData) are an optional publications header and carousel, an optional interests header and
 * carousel, a stories header or a sorting row, then article rows and a "load stories" row. The
 * block helpers add, trim or remove these leading rows, keep headerCount in step with them and
 * send matching change notifications. The view model and lifecycle owner are held only weakly, so
 * every access goes through get() and quietly does nothing once either is gone. Observers on the
 * view model's live data are registered in onAttachedToRecyclerView and removed under the same
 * conditions in onDetachedFromRecyclerView. Carousel holders observe their own data while bound,
 * and their scroll state is saved into the view model's savedState when recycled and read back on
 * bind.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.EmptyItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.ErrorItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.FooterItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.SpacerItem

import app.catalog.search.SearchViewModel
import app.hub.adapters.SearchResultsObserver
import app.hub.adapters.InterestsAdapter
import app.hub.adapters.EmptyRunnable
import app.hub.adapters.ArticlesSearchObserver
import app.hub.adapters.InterestsSearchObserver
import app.hub.adapters.SearchClearObserver
import app.hub.adapters.UnitSupplier
import app.hub.adapters.SearchSpinnerAdapter
import app.hub.adapters.SearchItemSelectedListener
import app.hub.adapters.PublicationsFilterList
import app.hub.adapters.SearchMoreClickListener
import app.hub.adapters.FilteredPublicationsList
import app.publications.listeners.SearchInterestsController
import app.channel.holder.SearchAdapter
import app.channel.holder.ArticleViewHolder
import app.channel.holder.ShowMoreViewHolder
import app.feed.listeners.IssueListCallbacks
import app.bookmarks.collections.HomeFeedAdapter
import app.feed.card.PageSelector
import app.toc.items.ListItem
import app.articles.parse.EmptyFeedProvider
import app.feed.item.model.ArticleFeedItem
import app.feed.item.model.FeedItem
import app.feed.item.model.SectionHeaderItem as SectionItem
import app.articles.webbridge.ArticleHtmlController
import app.catalog.net.SortOrder
import app.catalog.model.Interest
import app.dialog.Resource
import app.article.share.CatalogHelpers.getCellsUntilEnd
import app.di.AppContainer
import com.evsanor.pressreader.android.extensions.getLayoutInflater
import app.view.util.AppUtils
import app.pageslider.filter.ImageLoader

import kotlin.jvm.internal.Ref

import java.lang.ref.WeakReference

/**
 * withArticlesHeader defaults to the view model's hasFavorites and decides whether hubItems is
 * observed; the base feed provider is built from the sync manager's default service, and the !!
 * throws if there is none.
 */
class SearchResultsArticlesAdapter(
    articlePreviewLayoutManager: PageSelector,
    listener: IssueListCallbacks,
    viewModel: SearchViewModel,
    lifecycleOwner: LifecycleOwner,
    @JvmField val withPublications: Boolean,
    private val withArticlesHeader: Boolean = viewModel.hasFavorites
) : HomeFeedAdapter(
    EmptyFeedProvider(AppContainer.getInstance().syncManager.defaultService!!),
    SearchAdapter(AppUtils.isTablet()),
    listener,
    null,
    articlePreviewLayoutManager,
    ArticleHtmlController.ViewMode.Search,
    false,
    EmptyRunnable.INSTANCE,
    null
) {
    /**
     * Number of leading header blocks. addResultsHeader raises it; applyResults and the remove
     * methods lower it. It is never clamped, so every change to header rows in mData must adjust
     * it by the same amount.
     */
    @JvmField
    var headerCount = 0
    /**
     * Checked first in loadNextPage; while true no further page is requested. This class only
     * reads it.
     */
    @JvmField
    var noMoreResults = false

    /** The rows of the base adapter, read here under the name this adapter's code uses. */
    private val mData: MutableList<ListItem>
        get() = items

    /**
     * Weak so the adapter does not keep the view model alive; a cleared reference turns most
     * methods into no-ops.
     */
    @JvmField val viewModelReference = WeakReference(viewModel)
    private val lifecycleOwnerReference = WeakReference(lifecycleOwner)

    /**
     * Both observers are built around this adapter; storiesObserver watches progressState and
     * articlesObserver watches articleResults, from attach to detach.
     */
    private val storiesObserver = SearchClearObserver<Any?>(this)
    private val articlesObserver = ArticlesSearchObserver<Any>(this)

    /**
     * Returns the article items only when the stored result belongs to the current query. For
     * example, with the query "tax" and a stored result for "taxes", it returns a new empty list.
     * A null items list also gives an empty list.
     */
    val articles: List<FeedItem>
        get() {
            val articleResults = viewModelReference.get()?.articleResults?.value?.value
            return if (articleResults != null) {
                if (isCurrentQuery(articleResults)) {
                    articleResults.items ?: mutableListOf()
                } else {
                    mutableListOf()
                }
            } else mutableListOf()
        }

    /**
     * publicationsObserver watches publicationResults and interestsObserver watches hubItems. Both
     * are registered only when withPublications is set, and interestsObserver also needs
     * withArticlesHeader.
     */
    private val publicationsObserver = SearchResultsObserver<Any>(this)
    private val interestsObserver = InterestsSearchObserver<Any>(this)

    @JvmField
    var onSearchEmpty: (() -> Unit)? = null

    /**
     * Collects the header prefix of mData in display order. It takes the publications pair when
     * row 0 is a publications header, then the interests pair only when an interests header is
     * directly followed by its carousel, then a stories header if one is asked for and present.
     * For example, [pubHeader, pubCarousel, storiesHeader, a1, a2] gives three blocks with true
     * and two with false. A sorting row is never part of the result.
     */
    fun getVisibleBlocks(articlesHeaderPresent: Boolean): List<ListItem> =
        mutableListOf<ListItem>().apply {
            var start = 0
            // A publications header is taken to be followed by its carousel at row 1; a one-row
            // list starting with that header would fail on mData[1].
            if (hasPublicationsHeader()) {
                add(mData[0])
                add(mData[1])
                start = 2
            }

            // Needs two rows from start, so a lone interests header without its carousel is not
            // kept.
            if (mData.size > start + 1) {
                val interests = mData[start]
                val interestsCarousel = mData[start + 1]
                if (isSearchInterestsBlock(interests) && isInterestsCarouselBlock(interestsCarousel)) {
                    add(interests)
                    add(interestsCarousel)
                    start += 2
                }
            }

            if (articlesHeaderPresent &&
                mData.size > start &&
                isSearchStoriesBlock(mData[start])
            ) {
                add(mData[start])
            }
        }

    /**
     * Builds feed rows from the items, the current query (an empty string without a view model)
     * and the selected ids, then assigns view types through setSpans.
     */
    fun prepareFlowBlocks(items: List<FeedItem>): List<ListItem> {
        return setSpans(
            buildItems(
                items,
                viewModelReference.get()?.query.orEmpty(),
                viewModelReference.get()?.selectedIds()
            )
        )
    }

    /**
     * Stores the carousel's scroll state in the view model. The interests key includes
     * withPublications, so adapters with and without publications keep separate entries; the same
     * keys are read when the carousels bind or refresh.
     */
    fun saveCarouselState(holder: ArticleViewHolder<*>) {
        if (holder.itemViewType == NEWSPAPERS_CAROUSEL) {
            val view = holder.itemView as PublicationsSectionView
            viewModelReference.get()?.savedState?.put(
                "publicationsCarousel",
                view.recyclerState
            )
        } else if (holder.itemViewType == INTERESTS_CAROUSEL) {
            val recycler = holder.itemView.findViewById<RecyclerView>(R.id.nested_interests_carousel)
            viewModelReference.get()?.savedState?.put(
                "interestsCarousel${withPublications}",
                recycler.layoutManager?.onSaveInstanceState()
            )
        }
    }

    /**
     * Cuts mData back to its header rows. With publications, the stories header is kept only for
     * the current query; otherwise each stories header in mData is uncounted. Without
     * publications, a current query keeps just the sorting rows, and a stale one empties the list.
     */
    fun applyResults(isCurrentQuery: Boolean) {
        if (withPublications) {
            val visibleBlocks = getVisibleBlocks(isCurrentQuery)
            if (!isCurrentQuery) {
                mData.forEach {
                    if (isSearchStoriesBlock(it)) {
                        headerCount--
                    }
                }
            }
            // Measured before clear(). For example, 7 rows cut to 3 visible blocks notify the
            // removal of 4 rows from position 3, and the kept prefix stays in place.
            val toRemove = mData.size - visibleBlocks.size
            mData.clear()
            mData.addAll(visibleBlocks)
            if (toRemove > 0) {
                notifyItemRangeRemoved(visibleBlocks.size, toRemove)
            }
        } else if (isCurrentQuery) {
            val visibleBlocks = mutableListOf<ListItem>()
            // The removal range below treats the kept sorting rows as the leading positions.
            visibleBlocks.addAll(mData.filter { isSortingBlock(it) })
            val toRemove = mData.size - visibleBlocks.size
            mData.clear()
            mData.addAll(visibleBlocks)
            if (toRemove > 0) {
                notifyItemRangeRemoved(visibleBlocks.size, toRemove)
            }
        } else {
            // The sorting row counts as one header, so headerCount drops once however many such
            // rows exist.
            if (mData.isNotEmpty() && mData.any { isSortingBlock(it) }) {
                headerCount--
            }
            mData.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Removes the interests header and carousel. When they sit next to each other, both go in one
     * range notification; otherwise each found row is removed and notified on its own. headerCount
     * drops by one per removed row.
     */
    fun removeInterestsBlocks() {
        val headerIndex = mData.indexOfFirst { isSearchInterestsBlock(it) }
        val carouselIndex = mData.indexOfFirst { isInterestsCarouselBlock(it) }
        if (headerIndex >= 0 && carouselIndex == headerIndex + 1) {
            // The carousel is removed first because it has the higher index, so headerIndex still
            // points at the header afterwards.
            mData.removeAt(carouselIndex)
            mData.removeAt(headerIndex)
            headerCount -= 2
            notifyItemRangeRemoved(headerIndex, 2)
            return
        }
        if (headerIndex >= 0) {
            mData.removeAt(headerIndex)
            headerCount--
            notifyItemRemoved(headerIndex)
        }
        // The carousel position may have shifted after removing the header
        val index = mData.indexOfFirst { isInterestsCarouselBlock(it) }
        if (index >= 0) {
            mData.removeAt(index)
            headerCount--
            notifyItemRemoved(index)
        }
    }

    /**
     * Removes the first ErrorItem row, which is the "load stories" row. addSearchMoreBlock never
     * adds a second one, so one pass is enough.
     */
    fun removeSearchMoreBlock() {
        val index = mData.indexOfFirst { it?.item is ErrorItem }
        if (index != -1) {
            mData.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Relies on the publications header at row 0 and its carousel at row 1; removing index 0 twice
     * drops both.
     */
    fun removePublicationsBlocks() {
        if (hasPublicationsHeader()) {
            mData.removeAt(0)
            mData.removeAt(0)
            headerCount -= 2
            notifyItemRangeRemoved(0, 2)
        }
    }

    /**
     * Adds the stories header (with publications) or the sorting block (without them)
     * when missing, and returns the number of blocks added.
     */
    fun addResultsHeader(): Int {
        // The new block is appended to the end of mData and nothing is notified here, so the
        // caller must notify the insertion. The return value, 1 or 0, also tells the caller by how
        // much headerCount grew.
        var added = 1
        if (withPublications) {
            if (mData.none { isSearchStoriesBlock(it) }) {
                mData.add(ListItem(SectionItem(SectionItem.SectionType.SEARCH_STORIES)))
            } else {
                added = 0
            }
        } else {
            if (mData.none { isSortingBlock(it) }) {
                mData.add(ListItem(EmptyItem()))
            } else {
                added = 0
            }
        }
        headerCount += added
        return added
    }

    fun addSearchMoreBlock() {
        // The row offering to load stories is shown only when there are no article results for the
        // current query, either Empty or a result for an older query. It is not added twice.
        if (withPublications) {
            val articles = viewModelReference.get()?.articleResults?.value
            if (articles is Resource.Empty ||
                (articles is Resource.Success && !isCurrentQuery(articles.value))
            ) {
                if (mData.none { it?.item is ErrorItem }) {
                    mData.add(ListItem(ErrorItem()))
                    // The row was appended, so its position is the last index.
                    notifyItemInserted(mData.size - 1)
                }
            }
        }
    }

    /**
     * True when mData holds no more rows than its header prefix with a stories header allowed. For
     * example, [pubHeader, pubCarousel, storiesHeader] gives 3 <= 3, so true; a sorting row is not
     * counted as a header here.
     */
    fun hasOnlyHeaders(): Boolean {
        val headersSize = getVisibleBlocks(true).size
        return mData.size <= headersSize
    }

    override fun loadNextPage() {
        // noMoreResults stops paging once a page has brought nothing new. Paging happens only when the
        // current query already has some articles.
        if (noMoreResults) return
        val viewModel = viewModelReference.get() ?: return
        val articles = viewModel.articleResults.value
        if (articles is Resource.Success && articles.value.items?.isNotEmpty() == true &&
            isCurrentQuery(articles.value)
        ) {
            // Sets the base adapter's loading flag, asks the view model for more articles, then
            // appends the base loader row.
            loading = true
            viewModel.loadMoreArticles()
            appendLoader()
        }
    }

    /**
     * The articles observer is always registered. The publications, progress and (with
     * withArticlesHeader) interests observers are registered only with withPublications. Each
     * registration needs both weak references to be live.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        lifecycleOwnerReference.get()?.let { viewModelReference.get()?.articleResults?.observe(it, articlesObserver) }
        if (withPublications) {
            lifecycleOwnerReference.get()?.let {
                viewModelReference.get()?.publicationResults?.observe(it, publicationsObserver)
            }
            if (withArticlesHeader) {
                lifecycleOwnerReference.get()?.let { viewModelReference.get()?.hubItems?.observe(it, interestsObserver) }
            }
            lifecycleOwnerReference.get()?.let {
                viewModelReference.get()?.progressState?.observe(it, storiesObserver)
            }
        }
    }

    /**
     * Clears the base adapter's disposables and releases its feed source, then removes the same
     * observers under the same flags used in attach. Both flags are vals, so the two sides always
     * match.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.clear()
        feedSource.release()
        viewModelReference.get()?.articleResults?.removeObserver(articlesObserver)
        if (withPublications) {
            viewModelReference.get()?.publicationResults?.removeObserver(publicationsObserver)
            if (withArticlesHeader) {
                viewModelReference.get()?.hubItems?.removeObserver(interestsObserver)
            }
            viewModelReference.get()?.progressState?.removeObserver(storiesObserver)
        }
    }

    override fun onViewRecycled(holder: ArticleViewHolder<*>) {
        holder.apply {
            // The base recycling runs first, then the scroll state is saved while the holder still
            // reports its view type.
            super.onViewRecycled(this)
            saveCarouselState(this)
        }
    }

    /**
     * The four search view types and the placeholder get holders here; any other view type goes to
     * the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder<*> {
        return when (viewType) {
            NEWSPAPERS_CAROUSEL -> {
                // The publications carousel view uses its own layout and builds a
                // FilteredPublicationsList adapter from the base URL, page size and filter mode it
                // is given.
                val view = object : PublicationsSectionView(parent.context, null) {
                    override val layoutId: Int
                        get() = R.layout.publications_viewpager2_nested_carousel_view

                    override fun createAdapter(
                        baseUrl: String,
                        pageSize: Point,
                        mode: NewspaperFilter.FilterMode
                    ): PublicationsFilterList =
                        FilteredPublicationsList(
                            this,
                            baseUrl,
                            pageSize,
                            mode,
                            baseUrl,
                            pageSize,
                            true,
                            subscription,
                            mode
                        )
                }

                // While bound, the holder observes publicationResults directly with the lifecycle
                // owner; unbind removes it again so a recycled holder stops receiving updates.
                object : ArticleViewHolder<SpacerItem>(view), Observer<Resource<*>> {
                    override fun bind(
                        service: Service,
                        model: SpacerItem,
                        listener: IssueListCallbacks,
                        imageLoader: ImageLoader?,
                        articlePreviewLayoutManager: PageSelector,
                        mode: ArticleHtmlController.ViewMode
                    ) {
                        val viewModel = viewModelReference.get()
                        val owner = lifecycleOwnerReference.get()
                        if (viewModel != null && owner != null) {
                            viewModel.publicationResults.observe(owner, this)
                        }
                    }

                    override fun unbind() {
                        viewModelReference.get()?.publicationResults?.removeObserver(this)
                    }

                    /**
                     * Only Success values are handled. The newspapers become titled publication
                     * items. If the carousel already has an adapter whose baseUrl equals the
                     * current query, only its items are replaced and the scroll position stays;
                     * otherwise the carousel is rebuilt with the saved scroll state.
                     */
                    override fun onChanged(value: Resource<*>) {
                        if (value is Resource.Success) {
                            val query = viewModelReference.get()?.query.orEmpty()
                            val publications = value.value as PublicationsSearchResult?
                            val data = publications?.newspapers?.value.orEmpty().map {
                                HubItemView.Publication(HubItem.Newspaper(it, showTitle = true))
                            }
                            (view.itemsRecycler.adapter as? PublicationsFilterList)?.let {
                                if (it.baseUrl == query) {
                                    it.setItems(data)
                                    return
                                }
                            }
                            val savedState = viewModelReference.get()?.savedState?.get("publicationsCarousel")
                            view.showNewspapers(data, query, savedState)
                        }
                    }
                }
            }

            INTERESTS_CAROUSEL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.viewpager2_nested_interests, parent, false)
                // The interests carousel scrolls horizontally inside the vertical list.
                val recycler = view.findViewById<RecyclerView>(R.id.nested_interests_carousel).apply {
                    layoutManager = LinearLayoutManager(
                        parent.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }
                // Picking an interest passes it to the view model's selectArticle and records a
                // search interest click in the preferences store.
                val interestsController = SearchInterestsController().apply {
                    callback = object : SearchInterestsController.InterestCallback {
                        override fun onInterestSelected(interest: Interest) {
                            viewModelReference.get()?.selectArticle(interest)
                            AppContainer.getInstance().preferencesStore.trackSearchInterestClick(true)
                        }

                        override fun loadImage(
                            url: String,
                            targetSize: Int,
                            callback: (Bitmap) -> Unit
                        ) {
                            // Loads the image as a bitmap at the target width and original height,
                            // with the request tied to the parent's context. The bitmap goes to
                            // the callback once ready, and clearing the load does nothing.
                            Glide.with(parent.context).asBitmap().load(url)
                                .into(object : SimpleTarget<Bitmap>(targetSize, Target.SIZE_ORIGINAL) {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        callback.invoke(resource)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                                })
                        }
                    }
                }

                val interestsAdapter = InterestsAdapter(
                    interestsController,
                    forSearch = true
                )
                recycler.adapter = interestsAdapter
                view.isNestedScrollingEnabled = false
                // getCellsUntilEnd is negative when no count is available, and that case is
                // skipped. For example, 15 cells left is under 20, so the view model's onStart is
                // called; this happens on every scroll event while the carousel stays near its
                // end.
                recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val numItemsuntilEnd = getCellsUntilEnd(recyclerView)
                        if (numItemsuntilEnd < 0) return

                        if (numItemsuntilEnd < 20) {
                            viewModelReference.get()?.onStart()
                        }
                    }
                })

                object : ArticleViewHolder<FooterItem>(view), Observer<Resource<*>> {
                    override fun bind(
                        service: Service,
                        model: FooterItem,
                        listener: IssueListCallbacks,
                        imageLoader: ImageLoader?,
                        articlePreviewLayoutManager: PageSelector,
                        mode: ArticleHtmlController.ViewMode
                    ) {
                        val viewModel = viewModelReference.get()
                        val owner = lifecycleOwnerReference.get()
                        if (viewModel != null && owner != null) {
                            viewModel.hubItems.observe(owner, this)
                        }
                        // Restores the scroll state under the same key that saveCarouselState
                        // writes; with no view model or no entry, null is passed.
                        recycler.layoutManager?.onRestoreInstanceState(viewModel?.savedState?.get("interestsCarousel$withPublications"))
                    }

                    override fun unbind() {
                        viewModelReference.get()?.hubItems?.removeObserver(this)
                    }

                    // The Success value is cast to a list of interests; null becomes an empty
                    // list. The items are shown unfiltered and without highlighting.
                    override fun onChanged(t: Resource<*>) {
                        if (t is Resource.Success) {
                            @Suppress("UNCHECKED_CAST")
                            interestsAdapter.updateItems(
                                t.value as List<Interest>? ?: emptyList(),
                                filtered = false,
                                highlighted = false,
                                UnitSupplier.INSTANCE
                            )
                        }
                    }
                }
            }

            // The sorting row offers relevance and date order in its spinner.
            SORTING_VIEW_TYPE -> {
                val view = getLayoutInflater(parent).inflate(R.layout.sorting_item_for_articles, parent, false)
                object : SortSpinnerHost(view) {
                    override fun bind(
                        service: Service,
                        model: EmptyItem,
                        listener: IssueListCallbacks,
                        imageLoader: ImageLoader?,
                        articlePreviewLayoutManager: PageSelector,
                        mode: ArticleHtmlController.ViewMode
                    ) {
                        viewModelReference.get()?.let { viewModel ->
                            val layout = itemView
                            val sorting = viewModel.articlesSorting
                            val options = mutableListOf<SortOption>(
                                SortOption(
                                    SortOrder.Relevance,
                                    view.context.getString(R.string.most_relevant)
                                ),
                                SortOption(
                                    SortOrder.Date,
                                    view.context.getString(R.string.most_recently_published)
                                )
                            )
                            // A mutable int box shared by the spinner adapter and the selection
                            // listener, so both see the same selected index. For example, Date
                            // sorting gives index 1, and a sort order not in the list falls back
                            // to 0 (relevance).
                            val selected = Ref.IntRef()
                            selected.element = options.indexOfFirst { it.sorting == sorting }
                            if (selected.element < 0) {
                                selected.element = 0
                            }
                            val adapter = SearchSpinnerAdapter(
                                selected,
                                options,
                                layout.context,
                                R.layout.sorting_spinner_item,
                                options,
                                this
                            ).apply {
                                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            }

                            val spinner = layout.findViewById<Spinner>(R.id.publications_sorting_spinner)
                            spinner.adapter = adapter
                            // Setting the selection without animation shows the current order when
                            // the row binds.
                            spinner.setSelection(selected.element, false)
                            spinner.onItemSelectedListener = SearchItemSelectedListener(
                                adapter,
                                selected,
                                this
                            )
                        }
                    }

                    override fun unbind() {
                    }
                }
            }

            // The "load stories" row; its click listener gets the holder and through it the view
            // model.
            SEARCH_MORE -> getLayoutInflater(parent)
                .inflate(R.layout.search_load_stories, parent, false)
                .let {
                    object : SearchFooterHolder(it) {
                        override fun bind(
                            service: Service,
                            model: ErrorItem,
                            listener: IssueListCallbacks,
                            imageLoader: ImageLoader?,
                            articlePreviewLayoutManager: PageSelector,
                            mode: ArticleHtmlController.ViewMode
                        ) {
                            itemView.findViewById<TextView>(R.id.load_stories)
                                .setOnClickListener(SearchMoreClickListener(this))
                        }

                        override fun unbind() {
                        }
                    }
                }

            VIEW_PLACEHOLDER -> {
                val view = getLayoutInflater(parent).inflate(R.layout.article_placeholder, parent, false)
                val image = view.findViewById<View>(R.id.article_placeholder_image)
                (image.background as? AnimatedVectorDrawable)?.start()
                ShowMoreViewHolder(view)
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * A result counts as current when its query equals the view model's query. A missing view
     * model never matches.
     */
    fun isCurrentQuery(result: ArticlesSearchResult) =
        result.query == viewModelReference.get()?.query

    /**
     * True only for a section header of type SEARCH_STORIES; a null row or item gives false.
     */
    fun isSearchStoriesBlock(item: ListItem?) =
        item?.item?.let { it is SectionItem && it.type == SectionItem.SectionType.SEARCH_STORIES } ?: false

    /**
     * Sorting rows are marked by an EmptyItem, and interests carousel rows by a FooterItem.
     */
    fun isSortingBlock(item: ListItem?) = item?.item is EmptyItem

    fun isInterestsCarouselBlock(item: ListItem?) = item?.item is FooterItem

    /**
     * True only for a section header of type SEARCH_INTERESTS.
     */
    fun isSearchInterestsBlock(item: ListItem?) =
        item?.item?.let { it is SectionItem && it.type == SectionItem.SectionType.SEARCH_INTERESTS } ?: false

    /**
     * Looks at row 0 only: the publications header counts only as the first row.
     */
    fun hasPublicationsHeader() =
        mData.firstOrNull()?.item?.let { it is SectionItem && it.type == SectionItem.SectionType.SEARCH_PUBLICATIONS }
            ?: false

    /**
     * On tablets every row gets view type 1. On phones every row gets view type 2, and each
     * article item's index is set to the layout manager's width, which throws if there is no
     * layout manager yet.
     */
    override fun setSpans(result: List<ListItem>): List<ListItem> {
        if (AppUtils.isTablet()) {
            result.forEach {
                it.setViewType(1)
            }

            return result
        }

        result.forEach {
            (it.item as? ArticleFeedItem)?.let { item ->
                item.index = layoutManager!!.width
            }
            it.setViewType(2)
        }
        return result
    }

    /**
     * A spinner option pairing a sort order with its label; toString returns the label, so code
     * that shows the option through toString displays that text.
     */
    class SortOption(
        val sorting: SortOrder,
        private val description: String
    ) {
        override fun toString(): String {
            return description
        }
    }

    /**
     * The sorting row's holder; its spinner adapter and selection listener reach the view model
     * through [viewModel].
     */
    abstract inner class SortSpinnerHost(itemView: View) : ArticleViewHolder<EmptyItem>(itemView) {
        /**
         * Read on each access, so it becomes null once the view model is collected.
         */
        val viewModel: SearchViewModel?
            get() = viewModelReference.get()
    }

    /**
     * The "load more stories" footer's holder; its click listener reaches the view model through
     * [viewModel].
     */
    abstract inner class SearchFooterHolder(itemView: View) : ArticleViewHolder<ErrorItem>(itemView) {
        /**
         * Read on each access, so it becomes null once the view model is collected.
         */
        val viewModel: SearchViewModel?
            get() = viewModelReference.get()
    }

    /**
     * View types handled by onCreateViewHolder in this adapter; saveCarouselState also checks the
     * two carousel types.
     */
    companion object {
        private const val VIEW_PLACEHOLDER = -5
        // the view types of the rows' items: SpacerItem, EmptyItem, FooterItem
        private const val NEWSPAPERS_CAROUSEL = 21
        private const val SORTING_VIEW_TYPE = 19
        private const val INTERESTS_CAROUSEL = 20
        /**
         * Holders of this type bind ErrorItem rows, the "load stories" row.
         */
        private const val SEARCH_MORE = 22
    }
}
