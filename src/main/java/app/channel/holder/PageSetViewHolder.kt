/*
 * Binds a feed item that holds a bookmarked set of newspaper pages. bind reads the Bookmark from
 * the SectionItem and looks the paper up in the library. If the paper is found with a masthead,
 * bind builds a masthead URL and calls bindPageSet at once. Otherwise it fetches the issue, maps
 * the result with IssueFetchMapper, and on the main thread one of two consumers calls bindPageSet:
 * the success path passes the fetched title, and ErrorFallbackConsumer passes no title. The
 * subscription is kept in disposables, and unbind clears it together with the page image.
 * bindPageSet fills in the pages, status text, page count, background, date and both click
 * handlers.
 */
package app.channel.holder

import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import app.comments.Bookmark
import app.comments.PageInfo
import app.comments.ConfigLoader
import app.comments.IssuePages
import app.di.AppContainer
import app.feed.card.PageSelector
import app.feed.item.model.FeedItem
import app.feed.item.model.SectionItem
import app.feed.listeners.IssueListCallbacks
import app.articles.webbridge.ArticleHtmlController.ViewMode
import app.pdf.glide.PdfGlideModule
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class PageSetViewHolder(view: View) : ArticleViewHolder<FeedItem>(view) {

    /**
     * Shows the paper title, with the masthead image when a URL is known.
     */
    @JvmField val statusView: TextView = view.findViewById(R.id.status)
    private val pagesAmountView: TextView = view.findViewById(R.id.tv_pages_amount)
    private val dateView: TextView = view.findViewById(R.id.tv_date)
    private val pageSetView: PageSetView = view.findViewById(R.id.pages_frame) as PageSetView
    private val contextMenuView: View = view.findViewById(R.id.image_contextMenu)
    /**
     * Holds the pending issue fetch. Clearing it in unbind disposes the subscription, so a result
     * that arrives after recycling does not bind this holder.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Set in bind and read later by the context menu click to build IssuePages.
     */
    private var service: Service? = null

    override fun unbind() {
        PdfGlideModule.clearView(pageSetView.context, pageSetView.singlePageView)
        disposables.clear()
    }

    override fun bind(
        service: Service,
        data: FeedItem,
        listener: IssueListCallbacks,
        imageLoader: app.pageslider.filter.ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        // The item must be a SectionItem, or the cast throws.
        val item = data as SectionItem
        this.service = service
        val bookmark = item.userInfo
        val paper =
            AppContainer.getInstance().getLibraryRepository().findByCidAnyService(bookmark.firstCid)
        // Use the masthead of a newspaper already in the library, otherwise load the issue first
        if (paper != null && paper.masthead != null) {
            val resources = statusView.context.resources
            // The masthead height in pixels is appended to the URL as the height parameter, for
            // example a 48 px dimension gives "?encoding=png&height=48".
            val height =
                resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
            var mastheadUrl: String? = null
            if (paper.masthead != null) {
                // Prefers the color image id, falls back to the white image id, and leaves the URL
                // null when neither is set.
                mastheadUrl = if (paper.masthead!!.colorImageId != null)
                    "${(ConfigLoader.getConfigSubject().value as ConfigLoader).name}${paper.masthead!!.colorImageId}?encoding=png${
                        String.format("&height=%s", height)
                    }"
                else if (paper.masthead!!.whiteImageId != null)
                    "${(ConfigLoader.getConfigSubject().value as ConfigLoader).name}${paper.masthead!!.whiteImageId}?encoding=png${
                        String.format("&height=%s", height)
                    }"
                else
                    null
            }
            bindPageSet(bookmark,
                paper.title,
                mastheadUrl,
                paper.offline,
                listener,
                articlePreviewLayoutManager)
        } else {
            // The library has no usable masthead, so the issue is fetched by the bookmark's
            // fallback id, and the title comes from that result.
            disposables.add(AppUtils.fetchIssue(service, bookmark.fallbackId)
                .flatMap(IssueFetchMapper(service))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    app.channel.holder.MastheadConsumer<Any>(
                        this,
                        bookmark,
                        listener,
                        articlePreviewLayoutManager
                    ), ErrorFallbackConsumer(
                        this,
                        bookmark,
                        listener,
                        articlePreviewLayoutManager
                    ))
            )
        }

    }

    private class MastheadConsumer(
        private val holder: PageSetViewHolder,
        private val bookmark: Bookmark,
        private val listener: IssueListCallbacks,
        private val selector: PageSelector
    ) : Consumer<NewspaperInfo> {
        /**
         * Binds with the fetched title but no masthead URL, marking the set as not downloaded.
         */
        @Throws(Throwable::class)
        override fun accept(info: NewspaperInfo) {
            holder.bindPageSet(bookmark,
                info.title,
                null,
                false,
                listener,
                selector)
        }
    }

    private class PageSetClickListener(
        private val pageSet: Bookmark,
        private val listener: IssueListCallbacks
    ) :
        OnClickListener {
        override fun onClick(v: View) {
            try {
                // Uses the first page; an empty list, or an issue key that fails to parse, throws
                // here, and the catch drops the tap.
                val pageInfo = pageSet.pages[0]
                val newspaperInfo = NewspaperInfo()
                newspaperInfo.title = pageInfo.cid
                // The issue key must match PageInfo.COMPACT_DATE_FORMAT, or parse throws and
                // the tap is dropped.
                newspaperInfo.date = PageInfo.COMPACT_DATE_FORMAT.parse(pageInfo.issueKey)
                // The first page's number is passed as the issue id.
                newspaperInfo.issueId = pageInfo.pageNumber
                listener.updateNewspaper(newspaperInfo, true)
            } catch (exc: Exception) {
            }
        }

    }

    private class ErrorFallbackConsumer(
        private val holder: PageSetViewHolder,
        private val pageSet: Bookmark,
        private val listener: IssueListCallbacks,
        private val selector: PageSelector
    ) : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(error: Throwable) {
            // On a failed fetch the pages are still shown, but with no title, no masthead and
            // marked as not downloaded.
            holder.bindPageSet(pageSet, null, null, false, listener, selector)
        }

    }

    fun bindPageSet(
        pageSet: Bookmark,
        placeName: String?,
        icsUrl: String?,
        isDownloaded: Boolean,
        listener: IssueListCallbacks,
        selector: PageSelector
    ) {
        pageSetView.setOuterPaddingNeeded(false)
        // isDownloaded comes from the library's offline flag on the direct path and is false on
        // both async paths.
        pageSetView.setPages(pageSet.pages,
            pageSet.maxPage,
            isDownloaded,
            false,
            listener,
            selector)
        TextFormatter.INSTANCE.setTextWithImage(placeName, icsUrl, this.statusView)
        // Picks the singular string for exactly one page and the plural string otherwise; the
        // template is then formatted with the count, for example 3 pages gives the plural text
        // with 3.
        val pages_amount_text =
            if (pageSet.pages.size == 1) R.string.article_flow_bookmarks_page_set_page_amount else R.string.article_flow_bookmarks_page_set_pages_amount
        val template = this.pagesAmountView.context.getString(pages_amount_text)
        this.pagesAmountView.text = String.format(template, pageSet.pages.size)
        // For more than one page, a stacked background with 2 dp right and bottom padding; for a
        // single page, no padding and a transparent background. The padding is set inside the
        // branch before the resource id is returned.
        this.pageSetView.setBackgroundResource(if (pageSet.pages.size > 1) {
            this.pageSetView.setPadding(0, 0, AppUtils.dpToPx(2), AppUtils.dpToPx(2))
            R.drawable.bookmarks_multiple_page_set_background
        } else {
            this.pageSetView.setPadding(0, 0, 0, 0)
            android.R.color.transparent
        })
        // Reads the first page, so the bookmark must hold at least one page here.
        val issueDate = pageSet.pages[0].issueDateText
        this.dateView.text = issueDate
        // A tap on the card opens the first page's issue; the menu icon opens the context menu for
        // the whole set.
        itemView.setOnClickListener(PageSetClickListener(pageSet, listener))
        this.contextMenuView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                listener.showMenu(IssuePages(pageSet, service), contextMenuView)
            }
        })
    }
}
