/*
 * Draws a divider over the list below each attached child except the last, spanning the list width
 * minus its padding and a margin on each side.
 */
package app.ui.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.elpaisandroid.R

class FeedDividerDecoration(context: Context, dividerDrawableRes: Int) : RecyclerView.ItemDecoration() {

    /**
     * Loaded once at construction; the non-null assertion throws if the resource yields null.
     */
    private val divider: Drawable = context.getDrawable(dividerDrawableRes)!!

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val padding = parent.context.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
        val left = parent.paddingLeft + padding
        val right = parent.width - parent.paddingRight - padding

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Stops at the last attached child, so n children get n - 1 dividers.
            if (i == childCount - 1) return
            val child: View = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

}
