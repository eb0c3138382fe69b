/*
 * Layout-change listener that SearchArticleViewHolder adds to the description view. On each
 * callback whose bounds differ from the last ones stored in the shared Ref, it resets the
 * description's line budget and text. It then remeasures the title and description with
 * StaticLayout at holder.textWidth and sets the image height to the combined text height. Finally,
 * it posts ViewRefreshRunnable.
 */
package app.channel.holder

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.feed.item.model.ArticleFeedItem
import kotlin.jvm.internal.Ref

internal class TitleLayoutListener(
    val holder: SearchArticleViewHolder,
    val lastBounds: Ref.ObjectRef<FeedArticleCardViewHolder.ArticleCardBounds>,
    val cardView: ArticleFeedItem
    ) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val bounds = FeedArticleCardViewHolder.ArticleCardBounds(
            left,
            top,
            right,
            bottom,
            oldLeft,
            oldTop,
            oldRight,
            oldBottom
        )

        // skip callbacks whose bounds did not change
        if (bounds == lastBounds.element) {
            // Repeated callbacks with unchanged bounds stop here, so the work below runs once per
            // distinct layout.
            return
        }
        lastBounds.element = bounds

        // Unlike bind's StaticLayout estimate, this uses the title's actual laid-out line count. A
        // 2-line title leaves the description 2 lines.
        holder.descriptionView.maxLines = Math.max(0, 4 - holder.titleView.lineCount)
        holder.setDescriptionText(holder.descriptionView, cardView.article)

        if (holder.clampLines) {
            val layout = StaticLayout(
                holder.titleView.text, holder.titleView.paint, holder.textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true
            )

            // bind sets maxLines to at least 1, so this count stays at 1 or more for a laid-out
            // title, which getLineBottom(layoutLines - 1) needs.
            val layoutLines = Math.min(holder.titleView.maxLines, layout.lineCount)
            val margin = holder.statusFrame!!.layoutParams as ViewGroup.MarginLayoutParams
            // The height is the bottom of the last visible title line plus statusFrame's layout
            // height and bottom margin.
            var textHeight =
                layout.getLineBottom(layoutLines - 1) +
                        margin.height + margin.bottomMargin

            holder.descriptionView?.let { view ->

                if (view.text != null && view.text.isNotEmpty()) {
                    val subtitleLayout = StaticLayout(
                        view.text, view.paint, holder.textWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true
                    )
                    val subtitleMaxLines = view.maxLines
                    // The TextView's own line count is capped by maxLines. For example, maxLines 2
                    // with 3 lines uses the bottom of line index 1.
                    val subtitleLines = Math.min(subtitleMaxLines, view.lineCount)
                    textHeight += subtitleLayout.getLineBottom(subtitleLines - 1)

                }
            }

            // Setting the height directly makes the image as tall as the text column.
            holder.imageView!!.layoutParams.height = textHeight

        }

        // ViewRefreshRunnable is queued on the title view's handler, so it runs after this layout
        // callback returns rather than during it.
        holder.titleView.postDelayed(ViewRefreshRunnable(holder), 1)

    }

}
