/*
 * Shows a feed article card whose title and description together are kept within five lines. bind
 * installs a layout listener on the title. Each time the title's bounds change, that listener
 * sizes and styles the description, caps it at five minus the title's line count, and registers
 * the second listener on the description. The description listener repeats the line cap whenever
 * its own bounds change. The two listeners live in the holder's fields and are linked through
 * them, and each keeps its own last seen bounds so that an unchanged layout does nothing.
 */
package app.channel.holder

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.channel.holder.FeedArticleCardViewHolder.ArticleCardBounds
import app.di.AppContainer
import app.feed.card.PageSelector
import app.feed.item.model.ArticleFeedItem
import app.feed.listeners.IssueListCallbacks
import app.articles.webbridge.ArticleHtmlController.ViewMode
import app.issue.layout.PageInfo
import com.evsanor.elpaisandroid.R

class ArticleCardViewHolder(view: View) : FeedArticleCardViewHolder(view) {
    /**
     * Recreated on every bind and added to the title view, so it always carries the article of the
     * latest bind.
     */
    @JvmField var layoutListener: View.OnLayoutChangeListener? = null
    /**
     * Created only when the card has a description view. The title listener adds it to the
     * description, so it starts reacting only after the title has been laid out once.
     */
    @JvmField var subtitleLayoutListener: View.OnLayoutChangeListener? = null

    override fun allowsDescription(): Boolean {
        return false
    }

    override fun hidesDivider(): Boolean {
        return false
    }

    override fun hidesDescription(): Boolean {
        return true
    }

    override fun bind(
        articleCardView: ArticleFeedItem,
        listener: IssueListCallbacks,
        imageLoader: app.pageslider.filter.ImageLoader?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        super.bind(articleCardView, listener, imageLoader, articlePreviewLayoutManager, mode)

        similarCountView?.background =
            itemView.resources.getDrawable(R.drawable.search_results_article_similar_background,
                null)

        // The title listener's closure holds this holder and the bound item; the subtitle listener
        // below holds the same pair.
        layoutListener = ArticleCardLayoutListener(ArticleCardLayoutListener.KIND_TITLE,
            this,
            articleCardView)
        if (descriptionView != null) {
            subtitleLayoutListener = ArticleCardLayoutListener(
                ArticleCardLayoutListener.KIND_SUBTITLE,
                this,
                articleCardView)
        }
        titleView.addOnAttachStateChangeListener(ArticleDetachListener(this))
        titleView.addOnLayoutChangeListener(layoutListener)
        // This cap allows layout to measure the title; the title listener then sets maxLines to
        // min(5, lineCount).
        titleView.maxLines = 5
    }

    override fun resetViews() {
        super.resetViews()
        titleView?.let {
            // Title size is the user's text scale plus 18 sp, for example a scale of 2 gives 20
            // sp, and the title is reset to the default bold face.
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                AppContainer.getInstance()
                    .getSettings().getTextViewScale() + 18.toFloat())
            it.typeface = Typeface.DEFAULT_BOLD
        }
    }


    override fun getImageLayoutParams(bounds: Int, topImage: PageInfo): ViewGroup.LayoutParams {
        return imageView!!.layoutParams
    }

    private class ArticleCardLayoutListener(
        private val kind: Int,
        private val holder: ArticleCardViewHolder,
        private val articleCardView: ArticleFeedItem
    ) : View.OnLayoutChangeListener {
        /**
         * Starts as an empty ArticleCardBounds, so the first layout callback always counts as a
         * change; the comparison relies on the equality of ArticleCardBounds.
         */
        private var lastBounds = ArticleCardBounds()

        override fun onLayoutChange(v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int) {
            if (kind == KIND_SUBTITLE) {
                // Both the new and the old edges go into the key, so a callback only counts as a
                // repeat when all eight values match.
                val bounds = ArticleCardBounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                if (bounds != lastBounds) {
                    lastBounds = bounds
                    // The description gets whatever is left of five lines: a 3-line title leaves
                    // 2, a 5-line title leaves 0, and max keeps the value from going negative.
                    holder.descriptionView!!.maxLines = Math.max(0,
                        5 - holder.titleView.lineCount)
                    holder.setDescriptionText(holder.descriptionView!!, articleCardView.article)
                    // Posted with a 1 ms delay, so the refresh runs after the current layout pass
                    // rather than inside it.
                    holder.titleView.postDelayed(ArticleRefreshRunnable(holder), 1)
                }
            } else {
                val bounds = ArticleCardBounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                if (bounds != lastBounds) {
                    lastBounds = bounds
                    // Cards without a description skip straight to capping the title.
                    if (holder.descriptionView != null) {
                        val textView = holder.descriptionView
                        textView!!.maxLines = Math.max(0,
                            5 - holder.titleView.lineCount)
                        textView.visibility = View.VISIBLE
                        // Description size is the text scale plus 16 sp, two below the title.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            AppContainer.getInstance()
                                .getSettings().getTextViewScale() + 16.toFloat())
                        // Merriweather is applied only when the reading settings do not ask for
                        // the system font; otherwise the view keeps its current typeface.
                        if (!AppContainer.getInstance().getSessionManager().readingSettings
                                .systemFont) {
                            textView.typeface = ResourcesCompat.getFont(textView.context, R.font.merriweather)
                        }
                        // No extra spacing, 1.3 times the normal line height.
                        textView.setLineSpacing(0f, 1.3f)
                        holder.setDescriptionText(holder.descriptionView!!, articleCardView.article)
                        // Runs on every title bounds change, so the description listener is added
                        // each time the title's size changes.
                        holder.descriptionView!!.addOnLayoutChangeListener(holder.subtitleLayoutListener)
                    }
                    // The title keeps at most five lines, for example a title that lays out in 7
                    // lines is cut to 5.
                    val adjustedTitleLines =
                        Math.min(5,
                            holder.titleView.lineCount)
                    holder.titleView.maxLines = adjustedTitleLines
                    holder.titleView.postDelayed(ArticleRefreshRunnable(holder), 1)
                }
            }
        }


        /**
         * Chooses which branch of onLayoutChange runs: 0 for the title, 1 for the description.
         */
        companion object {
            const val KIND_SUBTITLE = 1
            const val KIND_TITLE = 0
        }
    }
}
