/*
 * Measures a horizontal row of children and hides trailing children tagged "unnecessary" while
 * their total width with margins is greater than the width the parent offers. Each child is first
 * measured with wrap-content specs so that its measured width can be summed. The tagged children
 * are then dropped from last to first until the running total fits. Finally the normal
 * LinearLayout measurement runs over the children that remain visible.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.isGone

class ArticleStatusLine(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    // Hides children tagged "unnecessary", starting from the last one, while the children don't fit the width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)

        val childrenViews = (0 until childCount).map { getChildAt(it) }
        childrenViews.forEach {
            it.measure(
                ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.WRAP_CONTENT),
                ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
            )
        }

        // For example, with 300 px available and children summing 360 px, a tagged last child of
        // 80 px is hidden and the total falls to 280 px, so tagged children further left stay
        // visible.
        var maxLength = maxChildWidth
        for (viewIndex in (childCount - 1) downTo 0) {
            val view = getChildAt(viewIndex)
            if (view.tag?.equals("unnecessary") == true && maxLength > measuredWidth) {
                view.isGone = true

                maxLength -=
                    view.measuredWidth + ((view.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0) +
                            ((view.layoutParams as? MarginLayoutParams)?.marginStart ?: 0)
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Sums measured width plus start and end margins over every child, visible or gone; a child
     * whose params are not margin params counts with zero margins.
     */
    private val maxChildWidth
        get() = (0 until childCount).map { getChildAt(it) }
            .sumBy {
                it.measuredWidth + ((it.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0) +
                        ((it.layoutParams as? MarginLayoutParams)?.marginStart ?: 0)
            }
}
