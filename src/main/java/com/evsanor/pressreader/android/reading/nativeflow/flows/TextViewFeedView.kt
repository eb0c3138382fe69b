/*
 * Shows an issue as a scrolling text feed, built on FlowBlockListView. It inflates a bottom
 * toolbar into itself, fills the top bar from the library item (a masthead bitmap or the title,
 * plus the date and the page position), and installs a HomeFeedAdapter over the data provider.
 * Scrolling and table-of-contents picks both resolve an Article through getArticleAt and pass it
 * to updatePagePreview, which loads that article's page into the AnimatedPagePreview. The toolbar
 * buttons delegate to the nested listener classes, which cast their host back to this view. Kotlin
 * runs the property initializers in declaration order and then init, so bottomToolbar must exist
 * before the button fields search inside it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.elpaisandroid.R
import app.di.AppContainer
import app.catalog2.Issue
import app.issue.download.LibraryItem
import app.subscription.events.ToolbarButton
import app.issue.layout.Article
import app.issue.layout.IssuePage
import app.reading.article.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import app.feed.item.model.ArticleFeedItem
import app.feed.item.model.ArticleGroupFeedItem
import app.feed.item.model.TextItem
import app.feed.card.PageSelector
import app.bookmarks.collections.HomeFeedAdapter
import app.toc.adapter.TocPopup
import app.toc.sections.TocItem
import app.collections.dialog.FontSizeSheet
import app.toc.items.ArticleCardItem
import app.toc.items.ArticleGroupRow
import app.toc.items.ListItem
import app.feed.listeners.IssueListCallbacks
import app.articles.parse.TranslatedLayoutFeed
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import app.articles.webbridge.ArticleHtmlController
import app.rx.RxBus
import app.view.util.AppUtils

import java.util.Locale

@SuppressLint("ViewConstructor")
class TextViewFeedView(
    val dataProvider: TranslatedLayoutFeed,
    val smartFlowView: NativeSmartFlow,
    val listener: IssueListCallbacks,

    val pdfDocumentController: app.pageslider.filter.ImageLoader,
    val textViewListener: TextViewListener,
    pdf: app.pageslider.filter.ImageLoader,
    articlePreviewLayoutManager: PageSelector
) :
    FlowBlockListView(
        smartFlowView,
        ArticleHtmlController.ViewMode.Category,
        listener,
        pdf,
        articlePreviewLayoutManager
    ) {

    /**
     * The toolbar is inflated with attachToRoot false and then added with addView. It must stay
     * declared above favoriteButton, listenButton and pagePreview, because their initializers look
     * up views inside it.
     */
    private val bottomToolbar = LayoutInflater.from(context).inflate(
            R.layout.botom_bar_tools_and_preview,
            this,
            false
        ).also { addView(it) }

    //top bar
    private val mastheadImage = findViewById<ImageView>(R.id.toolbar_spinner_masthead)
    /**
     * This serves as a plain text title, shown only when no masthead file exists.
     */
    private val toolbarSpinner = findViewById<TextView>(R.id.toolbar_spinner)
    private val currentPositionTitle: TextView = findViewById(R.id.title_current_position)
    private val categoryHeaderHolder = findViewById<View>(R.id.category_header_holder)
    private val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
    val tocButton = findViewById<ImageView>(R.id.toolbar_menu_toc).apply {
        // A click records the page of the current reading position on the library item, so the
        // popup opens there, and then shows a TocPopup anchored under the button.
        setOnClickListener { view ->
            val item: LibraryItem = dataProvider.libraryItem
            val decorContext: Context = ContextThemeWrapper(view.context, R.style.Theme_Pressreader)
            var lastParsedPageNumber: Int? = null
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            // findFirstVisibleItemPosition gives -1 when nothing is laid out, and this range check
            // skips that case. For example, with the first visible item at 4 and TextItems at 0
            // and 3, take(5) keeps indices 0 to 4 and lastOrNull picks index 3, whose type is used
            // as the page number.
            if (firstVisiblePosition >= 0 && firstVisiblePosition < flowAdapter.itemCount) {
                //toc position should correspond to the last text block at or above the top visible item
                lastParsedPageNumber = flowAdapter.items.take(firstVisiblePosition + 1)
                    .map { it.item }
                    .lastOrNull { it is TextItem }?.let { (it as TextItem).type }
            }
            // The value stays null when no TextItem sits at or above the top item, and the stored
            // page is then left unchanged.
            if (lastParsedPageNumber != null) {
                item.setCurrentPageNumber(lastParsedPageNumber)
            }
            val popupWindow: TocPopup = TocPopup(decorContext, object : TocPopup.SectionListener {
                override fun onSectionSelected(page: IssuePage) {
                    item.currentPageNumber = page.pageNumber
                    // This finds the first TextItem whose type equals the chosen page number.
                    // indexOfFirst yields -1 when none matches, and getArticleAt(-1) then returns
                    // null, so the preview is not updated.
                    val blockPos = flowAdapter.items.indexOfFirst {
                        it.item is TextItem && (it.item as TextItem).type == page.pageNumber
                    }

                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(blockPos, 0)
                    // At a TextItem, getArticleAt steps forward, so the preview shows the article
                    // that follows the section block. DEFAULT_POSITION (0) as the direction makes
                    // loadPage neither forward nor animated.
                    getArticleAt(blockPos)?.let {
                        updatePagePreview(DEFAULT_POSITION, it)
                    }
                }
            })
            // The drop-down animation is set only when AppUtils reports animations enabled, and it
            // is set before the popup is shown.
            if (AppUtils.isAnimationEnabled()) {
                popupWindow.animationStyle = R.style.DropdownPopupAnimation
            }
            popupWindow.showAsDropDown(view)
            popupWindow.showIssue(TocItem(item))
        }
    }

    /**
     * Looks up the Issue by the library item's cid across services. The result may be null, so
     * FavoriteClickListener repeats the lookup on click when the first attempt found nothing.
     */
    private fun getNewspaper(): Issue? = AppContainer.getInstance().libraryRepository
        .findByCidAnyService(dataProvider.libraryItem.cid)

    /**
     * The icon mirrors the Issue's favorite flag. The empty icon is used when no Issue is found.
     */
    private val favoriteButton = bottomToolbar.findViewById<ImageView>(R.id.tools_favorite).apply {
        val newspaper = getNewspaper()
        setImageResource(newspaper?.let { if(it.favorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty_white }
            ?: R.drawable.ic_favorite_empty_white)
        setOnClickListener(TextViewFeedView.FavoriteClickListener(this, newspaper, this@TextViewFeedView))
    }

    private val listenButton: View =
        bottomToolbar.findViewById<View>(R.id.tools_listen).apply {
            // Type 0 makes the click open the first article.
            setOnClickListener(TextViewFeedView.ToolbarClickListener(type = 0, host = this@TextViewFeedView))
        }

    private val pagePreview: AnimatedPagePreview = bottomToolbar.findViewById<AnimatedPagePreview>(R.id.page_preview).apply {
        setPdfDocumentController(pdfDocumentController)
        // Type 1 makes a click on the preview close the flow at the current card.
        setOnClickListener(TextViewFeedView.ToolbarClickListener(type = 1, host = this@TextViewFeedView))
    }


    init {
        hideTitle()
        searchView.visibility = GONE
        categoryHeaderHolder.visibility = VISIBLE
        tocButton.visibility = VISIBLE
        menuIcon.visibility = GONE
        // The listen button appears only when canTranslate() is true.
        listenButton.visibility = if(canTranslate()) VISIBLE else GONE
        // The favorite button is shown only when favourites are enabled and the sync
        // manager holds no items.
        favoriteButton.visibility = AppContainer.getInstance().let {
            if(it.sessionManager.featureFlags.isFavouriteEnabled && it.syncManager.allServices.isEmpty()) VISIBLE else GONE
        }

        (findViewById<View>(R.id.toolbar_extender)).visibility = GONE

        //toolbar and page title
        if(dataProvider.libraryItem.mastheadDir().exists()){
            // The masthead image and the title text are shown exclusively: a masthead file
            // replaces the text title.
            mastheadImage.setImageBitmap(
                BitmapFactory.decodeFile(dataProvider.libraryItem.mastheadDir().absolutePath)
            )
            mastheadImage.visibility = VISIBLE
            toolbarSpinner.visibility = GONE
        }else{
            mastheadImage.visibility = GONE
            toolbarSpinner.text = dataProvider.libraryItem.title
            toolbarSpinner.visibility = VISIBLE
        }
        // The date is formatted with the pattern in date_format_1 and the default locale.
        val currentDate = dataProvider.libraryItem.formatDate(resources.getString(R.string.date_format_1),
            Locale.getDefault())
        val issueContent = dataProvider.libraryItem.issueContent
        if(issueContent != null){
            // currentPageNumber is treated as 1-based: page 3 reads pages[2]. Its page number and
            // pageCount fill title_page, which is joined to the date with a middle dot.
            val currentPage = (issueContent.pages[dataProvider.libraryItem.currentPageNumber-1])
            val pageNumberPageCount = String.format(context.getString(R.string.title_page),
                currentPage.pageNumber, dataProvider.libraryItem.pageCount
            )
            currentPositionTitle.text = String.format("%s \u00b7 %s", currentDate, pageNumberPageCount)
        }else{
            currentPositionTitle.text = currentDate
        }
        currentPositionTitle.visibility = VISIBLE

        // Type 2 opens the FontSizeSheet.
        bottomToolbar.findViewById<View>(R.id.tools_font).setOnClickListener(TextViewFeedView.ToolbarClickListener(2, this))

        // Clearing both scrims leaves the collapsing toolbar with no overlay colour as it
        // collapses.
        collapsingToolbar.contentScrim = null
        collapsingToolbar.statusBarScrim = null

        // The Runnable given to the adapter switches between the placeholder and the list, then
        // scrolls to the saved article for the current page.
        flowAdapter = HomeFeedAdapter(
            dataProvider, articleListener, viewFactory, flowNavigator, mode, true,
            Runnable {

                // Items of view type 12 or 6 count as empty decorations. With zero items, all()
                // returns true, so the placeholder shows and the list is hidden.
                val areAllItemsEmptyDecorations = flowAdapter.let { adapter ->
                    (0 until adapter.itemCount).all { adapter.getItemViewType(it).let { type -> type == 12 || type == 6 } }
                }

                (findViewById<TextView>(R.id.empty_data_placeholder)).let {
                    it.setText(R.string.newsfeed_recommended_card_halfempty)
                    it.visibility = if (areAllItemsEmptyDecorations) VISIBLE else GONE
                }

                recyclerView.visibility = if (!areAllItemsEmptyDecorations) VISIBLE else GONE

                //scroll to top article if it's ready
                val topArticle = dataProvider.savedArticles.firstOrNull { it.frame.pageNumber == dataProvider.libraryItem.currentPageNumber }
                // If no saved article's frame is on the current page, neither the scroll nor the
                // preview update happens.
                topArticle?.let {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(flowAdapter.indexOfArticle(it), 0)
                    updatePagePreview(DEFAULT_POSITION, it)
                }
            })

        recyclerView.setAdapter(flowAdapter)
        // The listener reacts only to scroll state changes. The direction is the position delta:
        // moving the top from 2 to 5 passes 3, which means forward. lastPosition advances only
        // when an article resolves at the new position.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastPosition: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                getArticleAt(firstVisiblePosition)?.let{
                    if (lastPosition != firstVisiblePosition){
                        updatePagePreview(firstVisiblePosition - lastPosition, it)
                        lastPosition = firstVisiblePosition
                    }
                }
            }
        })

        // Only the bottom padding is replaced, with text_view_feed_padding_bottom. The other sides
        // keep their current values.
        recyclerView.setPadding(recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom))
    }

    /**
     * A positive direction loads the page as forward, and 0 loads it without animation. Nothing
     * happens when the article has no issue. The page URL comes from the sync manager's service
     * for the issue's serviceName, or its default.
     */
    fun updatePagePreview(direction : Int, article: Article){
        val topIssue = article.issue
        if(topIssue != null) {
            pagePreview.loadPage(
                article,
                topIssue.getPageUrl(
                    AppContainer.getInstance().syncManager.getServiceOrDefault(article.issue?.libraryItem?.serviceName),
                    article.frame.pageNumber
                ),
                direction > 0,
                direction != 0
            )
        }
    }

    /**
     * Maps an adapter position to an Article. An out-of-range position gives null. A group row
     * gives its first article. A TextItem recurses to the next position, so runs of TextItems
     * chain forward until an article, another item kind or the end of the list.
     */
    fun getArticleAt(position : Int) : Article? {
        return if (flowAdapter.items.size > position && position >= 0){
            when(val item = flowAdapter.items[position]) {
            is ArticleCardItem -> { (item.item as ArticleFeedItem).article }
            is ArticleGroupRow -> { (item.item as ArticleGroupFeedItem).articles.first().article }
            is ListItem -> {
                when (item.item) {
                    is TextItem -> {
                        getArticleAt(position + 1)
                    }

                    is ArticleFeedItem -> {
                        (item.item as ArticleFeedItem).article
                    }

                    else -> {
                        null
                    }
                }
            }
            else -> { null }
            }
        }else{
            null
        }
    }

    override fun getToolbarViewId(): Int {
        return R.layout.text_view_feed_toolbar
    }

    /**
     * The interface declares no members. ToolbarClickListener casts the instance to FlowListener
     * to reach the flow.
     */
    interface TextViewListener

    /**
     * type selects the action and host must be a TextViewFeedView. Any type other than 0, 1 or 2
     * throws.
     */
    class ToolbarClickListener(val type: Int, val host : Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(type){
                0 -> { (host as TextViewFeedView).openFirstArticle() }
                1 -> {
                    // Resolves the article at the first visible item. The click does nothing when
                    // no article resolves there.
                    val currentFlowCard = (host as TextViewFeedView).getArticleAt(((host as TextViewFeedView).recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                    if(currentFlowCard == null) return
                    val listener = (host as TextViewFeedView).textViewListener as FlowListener
                    // The flow is closed at the card first, and then the flow's last child view is
                    // removed.
                    listener.flow.closeFlow(currentFlowCard, false, false)
                    listener.flow.removeView(NativeSmartFlow.lastChildOf(listener.flow))
                }
                2 -> { FontSizeSheet((host as TextViewFeedView).context).show() }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Keeps the found Issue between clicks and retries the lookup while it is null. Each click
     * flips the favorite flag, updates the icon and posts a Favorites ToolbarButton event on
     * RxBus. Nothing happens if no Issue is found.
     */
    class FavoriteClickListener(private val favoriteIcon: ImageView,
                                private var newspaper : Issue?,
                                val host: TextViewFeedView) : View.OnClickListener{
        override fun onClick(v: View?) {
            newspaper = newspaper?:host.getNewspaper()
            newspaper?.let{
                it.favorite = !it.favorite
                favoriteIcon.setImageResource(if(it.favorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty_white)
                RxBus.instance.subject.onNext(ToolbarButton(ToolbarButton.ToolbarAction.Favorites))
            }
        }
    }
    companion object {
        /**
         * Used as the direction for updatePagePreview, where 0 means no animation.
         */
        const val DEFAULT_POSITION = 0
    }
}
