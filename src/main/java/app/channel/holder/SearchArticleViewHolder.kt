/*
 * Lays out a search-result article card with the image beside the text. Before calling the parent
 * bind, it computes the width left for text. It then measures the headline with a StaticLayout to
 * cap the title at 4 lines, and gives the rest of those 4 lines to the description. A
 * TitleLayoutListener on the description view repeats the measurement after layout passes and
 * sizes the image to the text. The listener shares textWidth and clampLines with this holder.
 */
package app.channel.holder

import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.articles.webbridge.ArticleHtmlController
import app.di.AppContainer
import app.feed.card.PageSelector
import app.feed.item.model.ArticleFeedItem
import app.feed.listeners.IssueListCallbacks
import app.issue.layout.PageInfo
import app.pageslider.filter.ImageLoader
import androidx.core.content.res.ResourcesCompat
import com.evsanor.elpaisandroid.R
import kotlin.jvm.internal.Ref

class SearchArticleViewHolder constructor(view: View) :
    FeedArticleCardViewHolder(view) {

    /**
     * Pixel width used for every StaticLayout measurement here and in TitleLayoutListener. It is
     * never below 0.
     */
    var textWidth = 0

    /**
     * Holds the TitleLayoutListener most recently added in bind.
     */
    @JvmField var layoutListener: View.OnLayoutChangeListener? = null

    override fun allowsDescription(): Boolean
        = false
    override fun hidesDivider(): Boolean
        = false
    override fun hidesDescription(): Boolean
        = false
    /**
     * Read by TitleLayoutListener. Because it is true, the image height is always matched to the
     * text height.
     */
    val clampLines: Boolean = true

    override fun resetViews() {
        super.resetViews()

        // The title is reset to the bold default typeface at a size taken from the user's font
        // settings.
        titleView?.let {
            // 18sp plus the user's text scale, e.g. a scale of 2 gives 20sp.
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppContainer.getInstance().settings.getFontSizeForTextInSp(18).toFloat())
            it.setTypeface(Typeface.DEFAULT_BOLD)
        }
    }

    override fun bind(
        articleCardView: ArticleFeedItem,
        listener: IssueListCallbacks,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {

        // width left for the text beside the image
        imageView?.let { image ->
            val ll = (image.parent as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams
            val ip = image.layoutParams as ViewGroup.MarginLayoutParams

            // The item's index value is used as the starting width. For example, index 1080, image
            // width 300, parent left margin 16 and a horizontal margin of 24 give 1080 - 300 - 16
            // = 764, and then 764 - 48 = 716.
            val imageWidth = articleCardView.index
            val textFreeSpace = imageWidth - ip.width - ll.leftMargin


            textWidth =
                textFreeSpace - 2 * itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)

            // Clamped so StaticLayout never receives a negative width.
            if (textWidth < 0) textWidth = 0
        }

        // Called only after textWidth is set. The imageView `!!` below requires an image view to
        // exist.
        super.bind(articleCardView, listener, imageLoader, articlePreviewLayoutManager, mode)

        val imageHeight = imageView!!.layoutParams.height

        val article = articleCardView.article
        val headline = article.headline
        // A missing headline is measured as empty text, which a StaticLayout reports as one line.
        val headlineText = headline?.text ?: ""

        val layout = StaticLayout(
            headlineText, titleView.paint, textWidth,
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true
        )
        // The title is capped at 4 lines, so a headline that wraps to 6 lines shows 4.
        val layoutLines = Math.min(4, layout.lineCount)
        titleView.maxLines = layoutLines

        descriptionView?.let { view ->
            val defaultMaxLines = 4
            val maxLines = defaultMaxLines

            //add subtitle
            view.maxLines = Math.max(0, maxLines - layout.lineCount)
            view.visibility = View.VISIBLE
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                AppContainer.getInstance().settings.getFontSizeForTextInSp(16).toFloat()
            )

            // Merriweather is applied only when the reading settings do not ask for the system font.
            if (!AppContainer.getInstance().sessionManager.readingSettings.systemFont) {
                view.typeface = ResourcesCompat.getFont(view.context, R.font.merriweather)
            }

            view.setLineSpacing(0f, 1.3f)

            setDescriptionText(view, article)

            //do layout relayout after a layout pass
            val lastBounds = Ref.ObjectRef<FeedArticleCardViewHolder.ArticleCardBounds>()
            lastBounds.element =
                FeedArticleCardViewHolder.ArticleCardBounds()
            val titleLayoutListener = TitleLayoutListener(this, lastBounds, articleCardView)
            layoutListener = titleLayoutListener
            // A new listener is added on each bind.
            view.addOnLayoutChangeListener(titleLayoutListener)

            view.addOnAttachStateChangeListener(ViewDetachListener(this))
        }

    }

    /**
     * Both arguments are ignored. The image keeps its current params, whose height
     * TitleLayoutListener may have set.
     */
    override fun getImageLayoutParams(width: Int, topImage: PageInfo): ViewGroup.LayoutParams {
        return imageView!!.layoutParams
    }
}
