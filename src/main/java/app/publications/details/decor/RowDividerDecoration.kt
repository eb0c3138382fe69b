/*
 * Draws a horizontal divider under each row of a RecyclerView and reserves matching space below
 * that row. The paint's stroke width is converted from dp to pixels once, at construction. That
 * one width sets both the bottom inset reported by getItemOffsets and the thickness of the line
 * drawn in onDraw, so the gap and the line stay the same size.
 */
package app.publications.details.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RowDividerDecoration(
    private val context: Context,
    private val color: Int,
    width: Float
) : RecyclerView.ItemDecoration() {

    private var paint: Paint? = Paint()

    init {
        this.paint?.apply {
            color = this@RowDividerDecoration.color
            // The width argument is in dp and becomes pixels here; for example, 1f at a display
            // density of 2.0 gives a 2px stroke.
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                width,
                context.resources.displayMetrics
            )
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.bindingAdapterPosition

        // Rows whose binding adapter position is below state.itemCount get a bottom inset of the
        // stroke width truncated to an int. Any other row gets no inset.
        if (position < state.itemCount) {
            outRect.set(0, 0, 0, paint?.strokeWidth?.toInt() ?: 0)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        paint?.let {

            // The line is centred half a stroke below the child's bottom edge so that it fills the
            // reserved gap exactly; a 3px stroke centred at bottom + 1.5 covers bottom to bottom +
            // 3.
            val offset = it.strokeWidth / 2
            val childCount = parent.childCount

            for (i in 0 until childCount) {

                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val position = params.bindingAdapterPosition

                if (position < state.itemCount) {
                    c.drawLine(
                        child.left.toFloat(),
                        child.bottom + offset,
                        child.right.toFloat(),
                        child.bottom + offset,
                        it
                    )
                }
            }
        }
    }
}
