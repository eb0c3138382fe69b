/*
 * Sets spacing for items in a multi-column RecyclerView feed. Placeholder-tagged items get no
 * horizontal offsets. Items tagged as lone cells get padding on the view itself. From the first
 * row-type item onwards, items get edge or half-gutter offsets by column.
 */
package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

class ColumnSpacingDecoration(private var spanCount: Int) : RecyclerView.ItemDecoration() {
    companion object {
        val DEFAULT_SPACING = AppUtils.dpToPx(16)
    }
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0
            outRect.right = 0
            return;
        }

        // a single cell in a row
        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            val isLeft = view.getTag(R.string.home_feed_single_cell_is_left) as Boolean

            // The side flagged by isLeft gets full spacing and the other side gets half; e.g. with
            // DEFAULT_SPACING 40 and isLeft true, left is 40 and right is 20.
            val leftPadding = if (!isLeft) DEFAULT_SPACING / 2 else DEFAULT_SPACING
            val rightPadding = if (isLeft) DEFAULT_SPACING / 2 else DEFAULT_SPACING

            // This sets the view's own padding rather than outRect, and execution continues into
            // the column math below.
            view.setPadding(leftPadding, DEFAULT_SPACING, rightPadding, DEFAULT_SPACING)
        }

        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        val count = adapter!!.itemCount

        var rowViewIndex = 0
        // Grid columns are counted from the first position whose view type is 2 or 101..106. If
        // nothing matches, rowViewIndex ends as itemCount, so no item gets offsets. An empty
        // adapter leaves it at 0.
        for (i in 0 until count) {
            val viewType = adapter.getItemViewType(i)
            if (viewType == 2 || viewType in 101..106) {
                rowViewIndex = i
                break
            }
            rowViewIndex = adapter.itemCount
        }


        if (spanCount > 1) {
            val context = view.context.resources
            val edgePadding = context.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val cellPadding = view.context.resources.getDimensionPixelOffset(R.dimen.search_result_articles_padding)
            // With rowViewIndex 3 and spanCount 2, position 3 is the first column and 4 the last;
            // with spanCount 3, position 4 is a middle column. Items before rowViewIndex get no
            // offsets.
            val isAtFirstColumn = (position - rowViewIndex) % spanCount == 0


            val isAtLastColumn = (position - rowViewIndex) % spanCount == spanCount - 1

            if (position > rowViewIndex - 1) {
                if (isAtFirstColumn) {
                    outRect.left = edgePadding
                    outRect.right = cellPadding / 2
                } else if (isAtLastColumn) {
                    outRect.left = cellPadding / 2
                    outRect.right = edgePadding
                } else {
                    outRect.left = cellPadding / 2
                    outRect.right = cellPadding / 2
                }

                outRect.bottom = cellPadding
            }
        }
    }
}
