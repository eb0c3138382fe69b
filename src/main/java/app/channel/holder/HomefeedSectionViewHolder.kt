/*
 * Binds a text header row in the home feed. Every TextItem sets the title. A SectionHeaderFeedItem
 * also supplies a subtitle and an icon, which are chosen from the section's type and name and
 * tinted with the section's color. SectionAppearance holds both lookups. Unlisted names fall back
 * to the pressreader_main_green color, and a missing icon falls back to a green stripe. Whether a
 * subtitle is shown decides the title's top margin.
 */
package app.channel.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.articles.webbridge.ArticleHtmlController
import app.feed.card.PageSelector
import app.feed.item.model.FeedItem
import app.feed.item.model.SectionHeaderFeedItem
import app.feed.item.model.TextItem
import app.feed.listeners.IssueListCallbacks
import app.pageslider.filter.ImageLoader
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.Service

open class HomefeedSectionViewHolder constructor(itemView: View) :
    ArticleViewHolder<FeedItem>(itemView) {
    companion object {
        internal const val VIEW_TYPE = 0
    }

    object SectionAppearance {

        @JvmStatic
        fun getSectionColor(name: String?, context: Context): Int {
            return when (name) {
                "Sports" -> -11611268
                "International" -> -3407872
                "Business" -> -15968098
                "Tech" -> -14242336
                "Editorial" -> -1141993
                "Technology" -> -14242336
                "Entertainment" -> -9677098
                else -> {
                    context.resources.getColor(R.color.pressreader_main_green)
                }
            }
        }

        @JvmStatic
        fun getSectionIcon(type: Int, name: String?): Int? {
            return when (type) {
                0 -> R.drawable.ic_top_filled
                4 -> R.drawable.ic_readerchoice_filled
                7 -> R.drawable.ic_topic_filled
                6 -> when (name) {
                    "Health" -> R.drawable.ic_health_filled
                    "Politics" -> R.drawable.ic_politics_filled
                    "Opinion" -> R.drawable.ic_opinion_filled
                    "Science" -> R.drawable.ic_science
                    "Arts" -> R.drawable.ic_art_filled
                    "International" -> R.drawable.ic_international
                    "Technology" -> R.drawable.ic_technology_filled
                    "Tech" -> R.drawable.ic_technology_filled
                    "Entertainment" -> R.drawable.ic_entertainment
                    "Editorial" -> R.drawable.ic_editorial
                    "Business" -> R.drawable.ic_business
                    "Sports" -> R.drawable.ic_sports
                    "Recommended" -> R.drawable.ic_readerchoice_filled
                    else -> null
                }
                else -> null
            }
        }
    }

    /**
     * Protected so subclasses can restyle these views. Each id must exist in the layout passed to
     * the constructor.
     */
    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val subtitleView: TextView = itemView.findViewById(R.id.sub_title)
    protected val iconView: ImageView = itemView.findViewById(R.id.title_icon)
    protected val stripeView: View = itemView.findViewById(R.id.title_stripe)

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: IssueListCallbacks,
        imageLoader: ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ArticleHtmlController.ViewMode
    ) {
        // The cast throws for models that are not TextItem. SectionHeaderFeedItem models also get
        // the extra fields read below.
        model as TextItem

        titleView.text = model.text

        // These defaults are kept for a plain TextItem. The icon lookup below is skipped for it,
        // and its icon is hidden.
        var type: Int = -1
        var iconName: String? = null
        var subtitleText: String? = null

        // The type check is saved so the icon branch further down uses the same decision as the
        // field extraction.
        val isSection = model is SectionHeaderFeedItem

        if (model is SectionHeaderFeedItem) {
            val section = model.section
            val subtitle = section.subtitle

            subtitleText = subtitle
            type = section.type
            iconName = section.name
        }


        // TextUtils.isEmpty is true for both null and "", so either case hides the subtitle. Both
        // branches set the visibility, the text and the title margin (0dp with a subtitle, 4dp
        // without) so that a recycled holder does not keep the previous item's state.
        if (!TextUtils.isEmpty(subtitleText)) {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = subtitleText
            (titleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = AppUtils.dp(0)
        } else {
            subtitleView.visibility = View.GONE
            subtitleView.text = null
            (titleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = AppUtils.dp(4)
        }

        if (isSection) {
            // For example, type 6 with "Sports" gives ic_sports tinted with the Sports color,
            // while type 0 with "Sports" gives ic_top_filled with the same tint.
            val iconRes = SectionAppearance.getSectionIcon(type, iconName)
            if (iconRes != null) {
                iconView.setImageResource(iconRes)
                iconView.visibility = View.VISIBLE
                // The tint is applied to the drawable just set by setImageResource. The color
                // comes from the same name that chose the icon.
                iconView.drawable.setTint(SectionAppearance.getSectionColor(iconName, itemView.context))
            } else {
                // With no icon, the stripe is painted the fallback green instead.
                stripeView.setBackgroundColor(itemView.resources.getColor(R.color.pressreader_main_green))
                iconView.visibility = View.GONE
            }

        } else {
            // Clearing the drawable drops any icon from an earlier section bind of this recycled
            // holder.
            iconView.setImageDrawable(null)
            iconView.visibility = View.GONE
        }
    }

    override fun unbind() {
        // Ignore
    }
}
