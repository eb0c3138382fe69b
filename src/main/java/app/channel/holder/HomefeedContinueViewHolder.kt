/*
 * Binds a section feed item as a "continue" row. Tapping the row goes to an
 * ArticleDownloadClickListener built from the listener and the item. The title is a localized
 * format string filled with the section title. The title part is bold, and the whole text is
 * tinted with a color from the theme. The color is resolved once when the holder is built, and
 * both span objects are reused on every bind.
 */
package app.channel.holder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.articles.webbridge.ArticleHtmlController
import app.feed.card.PageSelector
import app.feed.item.model.FeedItem
import app.feed.item.model.SectionFeedItem
import app.feed.listeners.IssueListCallbacks
import app.pageslider.filter.ImageLoader
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service

class HomefeedContinueViewHolder constructor(itemView: View) :
    ArticleViewHolder<FeedItem>(itemView) {
    companion object {
        internal const val VIEW_TYPE = 0
    }

    /**
     * The `!!` makes construction throw if the inflated layout has no R.id.title view.
     */
    val titleView = itemView.findViewById<TextView>(R.id.title)!!

    /**
     * One span instance per holder is attached to each new builder in bind, so it is shared across
     * rebinds of this holder.
     */
    private val boldSpan = android.text.style.StyleSpan(android.graphics.Typeface.BOLD)
    private val colorSpan: android.text.style.ForegroundColorSpan

    init {
        val typedValue = TypedValue()
        itemView.context.theme.resolveAttribute(
            R.attr.feedCardTitleTextColor,
            typedValue,
            true
        )
        // With resolveRefs set to true, a reference attribute is followed to its final value, and
        // data is then read as an ARGB color.
        colorSpan = android.text.style.ForegroundColorSpan(typedValue.data)

    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: IssueListCallbacks,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {
        // The cast throws ClassCastException if this holder is bound with any FeedItem that is not
        // a SectionFeedItem.
        model as SectionFeedItem
        itemView.setOnClickListener(
            ArticleDownloadClickListener(
                listener,
                model
            )
        )

        val section = model.section

        val sectionTitle = section.title
        val formatString = itemView.context.getString(R.string.article_homefeed_section_continue_more)

        // The format string must contain a '%'. Otherwise position is -1 and setSpan rejects the
        // negative start. Nothing before the placeholder changes length, so the raw index is also
        // where the title starts in the formatted text. For "More in %s" and "Sports", the bold
        // span covers 8..14.
        val position = formatString.indexOf('%')
        val spannable =
            SpannableStringBuilder(String.format(formatString, sectionTitle))
        spannable.setSpan(
            boldSpan,
            position,
            position + sectionTitle.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The end equals the formatted length when the format has exactly one two-character
        // placeholder: for "More in %s" (10) and "Sports" (6), 10 + 6 - 2 = 14.
        spannable.setSpan(
            colorSpan,
            0,
            formatString.length + sectionTitle.length - 2,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // BufferType.SPANNABLE keeps the bold and color spans on the text.
        titleView.setText(spannable, TextView.BufferType.SPANNABLE)

    }

    override fun unbind() {

    }
}
