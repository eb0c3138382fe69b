/*
 * Turns pages of feed items from a feed provider into RecyclerView rows and binds them through a
 * view holder factory. loadPage() asks the provider for a page and passes it through
 * observeItems(), buildItems() and setSpans() on the computation scheduler. It then hands the rows
 * to a consumer on the main thread, while a placeholder or loading row sits at the tail of items.
 * buildItems() picks one of four row-building paths by view mode, and the section path keeps
 * leftover articles in pendingItems for the next page. Binding a row near the end requests the
 * next page, and detaching from the RecyclerView clears subscriptions and releases the provider.
 */
package app.bookmarks.collections

import android.util.Pair
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.articles.parse.CategoriesFeed
import app.articles.parse.AbstractFeedProvider
import app.articles.parse.SearchFeed
import app.articles.parse.TranslatedLayoutFeed
import app.articles.webbridge.ArticleHtmlController.ViewMode
import app.channel.holder.ArticleViewHolder
import app.channel.holder.NewsfeedViewHolderFactory
import app.channel.holder.ShowMoreViewHolder
import app.view.util.AppUtils
import app.di.AppContainer
import app.feed.card.PageSelector
import app.feed.item.model.ArticleFeedItem
import app.feed.item.model.ArticleGroupFeedItem
import app.feed.item.model.FeedItem
import app.feed.item.model.SectionFeedItem
import app.feed.item.model.SectionItem
import app.feed.listeners.IssueListCallbacks
import app.flow.gate.BlockRule
import app.issue.layout.Article
import app.reader.pager.block.ArticleLayoutBuilder
import app.reader.pager.block.BlockPool
import app.toc.items.ArticleCardItem
import app.toc.items.ArticleGroupRow
import app.toc.items.EndRow
import app.toc.items.GridItemFooter
import app.toc.items.ListItem
import app.toc.items.LoadingRow
import app.toc.items.PlaceholderRow
import j.a.a.a.p2.paging.LoadableAdapter
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import java.util.Objects

open class HomeFeedAdapter(
    feedProvider: AbstractFeedProvider,
    newsfeedViewHolderFactory: NewsfeedViewHolderFactory,
    listener: IssueListCallbacks?,
    imageLoader: app.pageslider.filter.ImageLoader?,
    pageSelector: PageSelector?,
    feedMode: ViewMode,
    loadImmediately: Boolean,
    runnable: Runnable?,
    anchorItem: FeedItem?
) : LoadableAdapter<ArticleViewHolder<*>>() {
    /**
     * Built in init by createSectionBuilder(); the section path of buildItems() requires it to be
     * non-null and fails through requireNonNull otherwise.
     */
    var sectionBuilder: ArticleLayoutBuilder? = null
    /**
     * Count of rows left after the bound position below which onBindViewHolder() requests the next
     * page: with 20 and 100 rows, binding position 85 (15 left) triggers a load. appendEndRow()
     * adds an end row only when this value is negative.
     */
    var prefetchThreshold = 20
    /**
     * Articles the layout builder left unplaced on the section path; buildItems() puts them ahead
     * of the next page's items, and clearItems() empties the list.
     */
    val pendingItems: MutableList<FeedItem> = ArrayList()
    /**
     * Rows backing the adapter: positions, item ids and view types all come from this list, so
     * each change to it must be followed by the matching notify call.
     */
    @JvmField val items: MutableList<ListItem> = LinkedList()
    var disposables = CompositeDisposable()
    /**
     * When the last row's span size equals this item's view type, loadMore() adds nothing.
     */
    @JvmField var anchorItem: FeedItem? = null
    @JvmField var rangeSubject = PublishSubject.create<Pair<Int, Int>>()
    @JvmField var feedSource: AbstractFeedProvider
    var viewHolderFactory: NewsfeedViewHolderFactory
    val listener: IssueListCallbacks?
    var imageLoader: app.pageslider.filter.ImageLoader?
    var layoutManager: PageSelector?
    var feedMode: ViewMode
    @JvmField var onReady: Runnable?

    init {
        this.feedSource = feedProvider
        this.viewHolderFactory = newsfeedViewHolderFactory
        this.listener = listener
        this.imageLoader = imageLoader
        this.layoutManager = pageSelector
        this.feedMode = feedMode
        this.onReady = runnable
        this.anchorItem = anchorItem
        // The builder has to exist before the load below, because the section path of buildItems()
        // requires it.
        createSectionBuilder()
        // getItemId() returns ListItem.id, so rows need distinct ids for RecyclerView to match
        // views to rows across changes.
        setHasStableIds(true)
        if (loadImmediately) {
            loadNextPage()
        }
    }

    /**
     * Uses no immediate load and no ready callback.
     */
    constructor(
        feedProvider: AbstractFeedProvider,
        listener: IssueListCallbacks?,
        imageLoader: app.pageslider.filter.ImageLoader?,
        pageSelector: PageSelector?,
        feedMode1: ViewMode
    ) : this(
        feedProvider,
        listener,
        imageLoader,
        pageSelector,
        feedMode1,
        false,
        null
    )

    /**
     * Supplies a fresh NewsfeedViewHolderFactory and no anchor item.
     */
    constructor(
        feedProvider: AbstractFeedProvider,
        listener: IssueListCallbacks?,
        imageLoader: app.pageslider.filter.ImageLoader?,
        pageSelector: PageSelector?,
        feedMode1: ViewMode,
        loadImmediately: Boolean,
        runnable: Runnable?
    ) : this(
        feedProvider,
        NewsfeedViewHolderFactory(),
        listener,
        imageLoader,
        pageSelector,
        feedMode1,
        loadImmediately,
        runnable,
        null
    ) {
    }

    /**
     * Does nothing here; open so subclasses can react.
     */
    open fun onItemsChanged(items: MutableList<ListItem>) {
    }

    /**
     * Clearing the disposables drops any page still in flight, so its result never reaches this
     * adapter after detach.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.disposables.clear()
        this.feedSource.release()
    }

    /**
     * Removes the first row whose article display title or section bookmark id equals itemId and
     * removes that id from the provider too. The index is read before removal so
     * notifyItemRemoved() gets the row's old position; with no match nothing changes.
     */
    fun removeItem(itemId: String) {
        var removed: ListItem? = null
        for (row in this.items) {
            val item = row.item
            if (item is ArticleFeedItem) {
                val article = item.article
                if (article.displayTitle == itemId) {
                    this.feedSource.removeById(article.displayTitle)
                    removed = row
                    break
                }
            }
            if (item !is SectionItem) {
                continue
            }
            val sectionId = item.userInfo.bookmarkId
            if (sectionId == itemId) {
                this.feedSource.removeById(sectionId)
                removed = row
                break
            }
        }
        if (removed != null) {
            val index = this.items.indexOf(removed)
            this.items.remove(removed)
            notifyItemRemoved(index)
        }
    }

    /**
     * A single-article row gives its article and a group row gives its first article; out-of-range
     * positions and other row kinds give null.
     */
    open fun getArticle(position: Int): Article? {
        if (position >= 0 && position < this.items.size) {
            val item = this.items[position].item
            if (item is ArticleFeedItem) {
                return item.article
            }
            if (item is ArticleGroupFeedItem) {
                return item.articles[0].article
            }
        }
        return null
    }

    /**
     * Resets sizing on detached holders so a recycled view does not keep the previous row's
     * placeholder height or parallax height.
     */
    override fun onViewDetachedFromWindow(holder: ArticleViewHolder<*>) {
        if (holder.placeholderView != null) {
            holder.setPlaceholderHeight(0)
        }
        holder.parallaxHeight = -1
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    /**
     * The span size doubles as the view type, so onCreateViewHolder() receives span sizes and the
     * factory must map each one to a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].spanSize
    }

    /**
     * Runs when no load is active and the provider is not exhausted, or whenever force is true. A
     * forced load appends no loader row. Synchronized so two callers cannot both pass the loading
     * check.
     */
    @Synchronized
    fun loadPage(force: Boolean) {
        if (!loading && !this.feedSource.isExhausted || force) {
            this.loading = true
            if (!force) {
                appendLoader()
            }
            // Despite the name this is the computation scheduler; building rows runs there and the
            // result is delivered on the main thread, where the adapter may be changed.
            val io = Schedulers.computation()
            disposables.add(this.feedSource.load()
                .observeOn(io)
                .flatMap { feedItems: List<FeedItem> -> observeItems(feedItems) }
                .observeOn(io)
                .map { list: List<FeedItem> -> buildItems(list, null, null) }
                .map { listItems: MutableList<ListItem> -> setSpans(listItems) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    OpinionsLoadedConsumer(this),
                    NetworkErrorHandler(this)
                )
            )
        }
    }

    /**
     * Wraps the page unchanged in a single-value Observable; subclasses can override it to
     * transform the items before rows are built.
     */
    open fun observeItems(list: List<@JvmSuppressWildcards FeedItem>): Observable<List<FeedItem>> {
        Objects.requireNonNull(list, "item is null")
        return Observable.just(list)
    }

    @Synchronized
    open fun loadNextPage() {
        loadPage(false)
    }

    /**
     * Replaces any loading row at the tail, then adds a placeholder row when items is empty or a
     * loading row otherwise. hasLoader() only recognises LoadingRow, so a placeholder is not
     * replaced here.
     */
    fun appendLoader() {
        val i: Int
        if (hasLoader()) {
            removeLoader()
        }
        if (this.items.isEmpty()) {
            this.items.add(PlaceholderRow())
        } else {
            this.items.add(LoadingRow())
        }
        i = this.items.size - 1
        // notifyItemInserted() throws if called while RecyclerView is computing a layout or
        // scrolling; the exception is printed and the row stays in items.
        try {
            notifyItemInserted(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops a trailing loading row, then adds an end row only when prefetchThreshold is negative
     * and the provider still has items to give.
     */
    fun appendEndRow() {
        if (hasLoader()) {
            removeLoader()
        }
        if (prefetchThreshold < 0 && !feedSource.isExhausted) {
            this.items.add(EndRow())
            this.notifyItemInserted(this.items.size - 1)
        }
    }

    /**
     * Removes the last row without checking its type, so callers test hasLoader() first. When
     * exactly one row remains afterwards, the whole list is refreshed.
     */
    fun removeLoader() {
        val i = this.items.size - 1
        this.items.removeAt(i)
        try {
            this.notifyItemRangeRemoved(i, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (this.items.size == 1) {
            this.notifyDataSetChanged()
        }
    }

    /**
     * Only acts while a load is marked in progress.
     */
    fun removeTrailingLoader() {
        if (this.loading && hasLoader()) {
            removeLoader()
        }
    }

    /**
     * Rebuilds rows from the provider's full item list and appends those beyond the current count.
     * Example: 30 rows, positionStart 10, 35 new rows gives i = 20, so rows 20 to 34 are appended
     * and count = 45 - 20 - 10 = 15 rows are announced from position 30. Nothing happens when i or
     * the new rows do not reach past it.
     */
    fun loadMore(positionStart: Int) {
        val newRows = setSpans(buildItems(this.feedSource.items, "", null))
        val anchor = this.anchorItem
        if (anchor != null && this.items.size > 0 && this.items[this.items.size - 1].spanSize == anchor.viewType) {
            return
        }
        val i = this.items.size - positionStart
        if (i > 0 && newRows.size > i) {
            // Marking the load active lets removeTrailingLoader() drop a loading row before new
            // rows go in.
            this.loading = true
            removeTrailingLoader()
            var i2 = i
            while (i2 < newRows.size) {
                this.items.add(newRows[i2])
                i2++
            }
            appendEndRow()
            val count = this.items.size - i - positionStart
            this.notifyItemRangeInserted(i + positionStart, count)
            this.loading = false
        }
    }

    open fun clearItems() {
        this.items.clear()
        pendingItems.clear()
    }

    /**
     * Only modes other than SmartFlow, Profile and Bookmarks get pairing; for those three the list
     * is returned unchanged. Rows are changed in place and the same list is returned.
     */
    open fun setSpans(feedItems: List<ListItem>): List<ListItem> {
        val mode: ViewMode = this.feedMode
        if (mode != ViewMode.SmartFlow && mode != ViewMode.Profile && mode != ViewMode.Bookmarks) {
            // Pairs consecutive half-width rows; a row left without a partner becomes full width
            var nextIsFirstPair = false
            for (i in feedItems.indices) {
                var first: ListItem? = null
                if (i > 0) {
                    first = feedItems[i - 1]
                }
                val row: ListItem = feedItems[i]
                // A card right after a row with span size 10 or 12 is forced to full width (view
                // type 2) with grid mode 101.
                if (row is ArticleCardItem && first != null && (first.spanSize == 10 || first.spanSize == 12)) {
                    row.setViewType(2)
                    row.mGridLayoutMode = 101
                }
                // Half-width rows (view type 1) pair up in order. Example: types 1,1,1,2 become
                // 1,1,2,2, because the third row would start a pair but is followed by a
                // full-width row.
                if (row.viewType != 1) {
                    nextIsFirstPair = false
                } else if (i == feedItems.size - 1) {
                    if (!nextIsFirstPair) {
                        row.setViewType(2)
                    }
                } else if (row.viewType == 1) {
                    if (feedItems[i + 1].viewType == 2 && !nextIsFirstPair) {
                        row.setViewType(2)
                    } else {
                        nextIsFirstPair = !nextIsFirstPair
                    }
                }
            }

            // Second pass: each adjacent pair of half-width cards is skipped over together, and
            // full-width cards get the whole selector width. Card rows must hold an
            // ArticleFeedItem or the casts throw.
            var index = 0
            while (index < feedItems.size) {
                val feedItem = feedItems[index]
                if (feedItem is ArticleCardItem) {
                    if (feedItem.viewType == 1 && index < feedItems.size - 1) {
                        val next = index + 1
                        if (feedItems[next].viewType == 1) {
                            val left = feedItem.item as ArticleFeedItem
                            val right = feedItems[next].item as ArticleFeedItem
                            left.isPinned = true
                            right.isPinned = false
                            // Only when both articles have headlines do they get half the selector
                            // width by integer division (1081 gives 540) and a span count of 1.
                            if (!(left.article.headline == null || right.article.headline == null)) {
                                val headline =
                                    left.article.headline!!.text
                                val headline2 =
                                    right.article.headline!!.text
                                val floor =
                                    Math.floor((layoutManager!!.width / 2).toDouble())
                                        .toInt()
                                right.index = floor
                                left.index = floor
                                left.spanCount = 1
                                right.spanCount = 1
                            }
                            index = next + 1
                            continue
                        }
                    }
                    if (feedItem.viewType == 2) {
                        (feedItem.item as ArticleFeedItem).index = layoutManager!!.width
                    }
                }
                index++
            }
        }
        return feedItems
    }

    /**
     * Chooses the row-building path by view mode: plain rows, bookmark cards, section layouts, or
     * full-width cards for every other case. loadPage() passes null for q and list and loadMore()
     * passes an empty q.
     */
    open fun buildItems(opinions: List<FeedItem>, q: String?, list: List<String>?): MutableList<ListItem> {
        val mode = this.feedMode
        // Bookmarks use plain rows only when the home feed layout is off; with it on they take the
        // next branch.
        if (mode == ViewMode.SmartFlow || mode == ViewMode.Profile || (mode == ViewMode.Bookmarks && !AppUtils.isHomeFeedLayoutEnabled())) {
            val rows = ArrayList<ListItem>(opinions.size)
            for (opinion in opinions) {
                rows.add(ListItem(opinion))
            }
            return rows
        } else if (mode == ViewMode.Bookmarks) {
            val rows = ArrayList<ListItem>(opinions.size)
            for (opinion in opinions) {
                // Full-width articles get a card with a cover page picked on first use, section
                // items get a grid footer, and everything else becomes a plain row.
                if (opinion.viewType == 2) {
                    if (opinion is ArticleFeedItem) {
                        val article = opinion.article
                        if (article.coverPage == null) {
                            article.coverPage = layoutManager!!.selectPage(
                                article
                            )
                        }
                        val row = ArticleCardItem(opinion)
                        row.setViewType(2)
                        rows.add(row)
                        continue
                    }
                } else if (opinion is SectionItem) {
                    rows.add(GridItemFooter(opinion))
                    continue
                }
                rows.add(ListItem(opinion))
            }
            return rows
        } else if (usesSections()) {
            // At most one row, the placeholder added by appendLoader(), still counts as the first
            // page; category layouts apply only then.
            val firstPage = this.items.size <= 1
            var hasTranslatedItem = false
            for (opinion in opinions) {
                if (opinion.viewType == 6) {
                    hasTranslatedItem = true
                }
            }
            val source = this.feedSource
            val categories: List<Int>?
            if (source is CategoriesFeed && firstPage) {
                categories = source.section
                    .articleMap[AppContainer.instance.appContext.resources.configuration.orientation]
                    ?: ArrayList<Int>()
            } else {
                categories = null
            }
            val unusedItems = ArrayList<FeedItem>()
            val articles = ArrayList<FeedItem>()
            // Leftovers from the previous page go first so they are laid out ahead of new items.
            articles.addAll(pendingItems)
            articles.addAll(opinions)
            pendingItems.clear()
            // Layouts are treated as translated when any item has view type 6 or the provider is a
            // TranslatedLayoutFeed.
            val isTranslated = (hasTranslatedItem || source is TranslatedLayoutFeed)
            val layoutBuilder: ArticleLayoutBuilder =
                Objects.requireNonNull<ArticleLayoutBuilder?>(this.sectionBuilder)!!
            val rows = ArrayList<ListItem>()
            var i = 0
            // Rows that are not full width become plain rows, except view type 9, which is
            // dropped. A full-width row starts a run covering following types 2 and 9, and a
            // SectionFeedItem right after the run is passed to the builder. Example: types
            // 3,2,9,2,5 give a plain row, then a run over positions 1 to 3.
            while (i < articles.size) {
                val viewType = articles[i].viewType
                if (viewType != 2) {
                    if (viewType != 9) {
                        rows.add(ListItem(articles[i]))
                    }
                    i++
                    continue
                }
                var end = i
                while (end < articles.size && (articles[end].viewType == 2 || articles[end].viewType == 9)) {
                    end++
                }
                val sectionItem: SectionFeedItem? =
                    if (articles.size > end && articles[end] is SectionFeedItem) articles[end] as SectionFeedItem else null
                // For each category code, takes the first primary block rule with that code in the
                // current layout type's pools; when it matches the queue, up to minBlocks articles
                // are popped into one group row. The queue holds all articles, not only the run.
                if (categories != null && !categories.isEmpty()) {
                    val queue = LinkedList(articles)
                    var size = queue.size
                    val groupRows = ArrayList<ListItem>()
                    val iterator = categories.iterator()
                    var consumed = 0
                    while (true) {
                        if (iterator.hasNext()) {
                            val num = iterator.next()
                            var groupArticles = ArrayList<ArticleFeedItem>()
                            var rule: BlockRule? = null
                            val pools: List<BlockPool>? = layoutBuilder.queues[layoutBuilder.layoutType]
                            if (pools != null) {
                                for (pool in pools) {
                                    rule = pool.primaryBlocks.firstOrNull {
                                        it.code == num
                                    }
                                    if (rule != null) {
                                        break
                                    }
                                }
                            }
                            if (rule != null && rule.matches(queue)) {
                                while (groupArticles.size < rule.minBlocks && !queue.isEmpty()) {
                                    groupArticles.add(queue.pop() as ArticleFeedItem)
                                    consumed++
                                }
                                groupRows.add(ArticleGroupRow(ArticleGroupFeedItem(num, groupArticles)))
                                groupArticles = ArrayList()
                                continue
                            }
                            // At the first code with no matching rule, the groups built so far are
                            // added and the rest of the queue is laid out by the current layout
                            // type. Here i advances by the full article count, which ends the
                            // outer loop.
                            rows.addAll(groupRows)
                            layoutBuilder.layoutArticles(rows, layoutBuilder.layoutType, ArrayList<FeedItem>(queue), unusedItems, null, false)
                        } else {
                            // When every code matched, i advances only by the number of articles
                            // placed in groups.
                            rows.addAll(groupRows)
                            size = consumed
                        }
                        i += size
                        break
                    }
                }
                // The run's full-width articles are laid out twice into the same rows, with layout
                // types 1 and then 2; view type 9 entries are left out.
                if (i < end) {
                    val blockArticles = ArrayList<FeedItem>()
                    for (layoutItem in articles.subList(i, end)) {
                        if (layoutItem.viewType == 2) {
                            blockArticles.add(layoutItem)
                        }
                    }
                    layoutBuilder.layoutArticles(
                        rows,
                        1,
                        blockArticles,
                        unusedItems,
                        sectionItem,
                        isTranslated
                    )
                    layoutBuilder.layoutArticles(
                        rows,
                        2,
                        blockArticles,
                        unusedItems,
                        sectionItem,
                        isTranslated
                    )
                    i = end
                }
            }
            // Articles the builder could not place wait for the next page.
            pendingItems.addAll(unusedItems)
            return rows
        } else {
            val rows = ArrayList<ListItem>(opinions.size)
            for (layoutItem in opinions) {
                // Only full-width article items become cards; a search feed's query is stored as
                // the delimiter, and otherwise q and list are stored as delimiter and keywords.
                if (layoutItem.viewType == 2 && layoutItem is ArticleFeedItem) {
                    val article1: Article = layoutItem.article
                    if (article1.coverPage == null) {
                        article1.coverPage = layoutManager!!.selectPage(article1)
                    }
                    val source = this.feedSource
                    if (source is SearchFeed) {
                        article1.delimiter = source.searchParams.query
                    } else {
                        article1.delimiter = q
                        article1.keywords = list
                    }

                    rows.add(ArticleCardItem(layoutItem))
                    continue
                }
                rows.add(ListItem(layoutItem))
            }
            return rows
        }
    }

    /**
     * Matches by display title in single or group rows. Both null and no match give 0, so a miss
     * looks the same as the first row.
     */
    fun indexOfArticle(article: Article?): Int {
        if (article == null) {
            return 0
        }
        var i = 0
        while (i < this.items.size) {
            val item = this.items[i].item
            if (item is ArticleFeedItem) {
                if (article.displayTitle == item.article.displayTitle) {
                    return i
                }
            } else if (item is ArticleGroupFeedItem) {
                for (articleCardFeedItem in item.articles) {
                    if (article.displayTitle == articleCardFeedItem.article.displayTitle) {
                        return i
                    }
                }
            }
            i++
        }
        return 0
    }

    /**
     * Searches the provider's saved articles by display title and gives -1 when none matches; each
     * saved entry is cast to Article.
     */
    open fun indexInFeedSource(article: Article?): Int {
        var i = 0
        while (i < this.feedSource.savedArticles.size) {
            val article2 =
                this.feedSource.savedArticles[i] as Article
            if (article!!.displayTitle == article2.displayTitle) {
                return i
            }
            i++
        }
        return -1
    }

    open fun usesSections(): Boolean {
        return AppUtils.isHomeFeedLayoutEnabled() && this.feedMode != ViewMode.Search
    }

    fun getRow(position: Int): ListItem {
        return this.items[position]
    }

    /**
     * Only a LoadingRow at the tail counts; a placeholder does not.
     */
    fun hasLoader(): Boolean {
        val size = this.items.size
        return size > 0 && this.items[size - 1] is LoadingRow
    }

    /**
     * Display size and layout type are read once here, so the builder keeps them until it is
     * created again.
     */
    fun createSectionBuilder() {
        val context = AppContainer.instance.appContext
        this.sectionBuilder = ArticleLayoutBuilder(
            context,
            AppUtils.getDisplaySize(context),
            AppUtils.getLayoutType(context)
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder<*> {
        return this.viewHolderFactory.createViewHolder(parent, viewType)
    }

    /**
     * Binds only when the provider has a service and the row has an item; the show-more listener
     * is set up in every case.
     */
    override fun onBindViewHolder(holder: ArticleViewHolder<*>, position: Int) {
        val service: Service? = this.feedSource.service
        val item = this.items[position].item
        if (service != null && item != null) {
            (holder as ArticleViewHolder<FeedItem>).bind(
                service,
                item,
                this.listener,
                this.imageLoader,
                this.layoutManager,
                this.feedMode
            )
            // The load is posted because the adapter must not change during a bind; it runs after
            // the current layout pass.
            if (this.items.size - position < prefetchThreshold && !this.loading) {
                holder.itemView.post { this.loadNextPage() }
            }
        }
        if (holder is ShowMoreViewHolder) {
            val btnShowMore = holder.showMoreButton
            if (btnShowMore != null) {
                btnShowMore.setOnClickListener(RetryClickListener(this))
            }
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Empties the rows and the provider's lists, resets the provider, refreshes the view, then
     * starts loading from the first page.
     */
    fun resetFeed() {
        clearItems()
        this.feedSource.items.clear()
        this.feedSource.savedArticles.clear()
        this.feedSource.reset()
        this.notifyDataSetChanged()
        loadNextPage()
    }
}
