/*
 * Sizes a ConstraintLayout to the height of its tallest vertical chain of children. Measurement
 * runs in three passes. First every non-Guideline child is set to wrap content and the layout is
 * measured. Then, for each child, the heights along its bottomToTop links are summed. Last, the
 * children are switched to match-constraint and the layout is measured again with the largest sum
 * as an exact height.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children

import kotlin.math.max

class HomeFlowArticleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 1. Calculate heights of all the nodes
        this.children.filter { it !is Guideline }.forEach {
            it.layoutParams.height = LayoutParams.WRAP_CONTENT
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 2. Longest Chain by bottom
        var longestChainHeight = 0
        this.children.filter { it !is Guideline }.forEach {
            var layoutParamsHeightAcc = it.measuredHeight

            var bottomView: View
            var lastBottomLayoutParams: LayoutParams = it.layoutParams as LayoutParams
            while (true) {
                // Follows bottomToTop ids downward and stops at an unset link or at an id that
                // matches no child; A at 40 px above B at 60 px above C at 30 px gives 130 px for
                // A.
                if (lastBottomLayoutParams.bottomToTop == LayoutParams.UNSET) break
                bottomView = (0 until childCount).map { getChildAt(it) }.find { it.id == lastBottomLayoutParams.bottomToTop } ?: break
                layoutParamsHeightAcc += bottomView.measuredHeight
                lastBottomLayoutParams = bottomView.layoutParams as LayoutParams
            }

            longestChainHeight = max(longestChainHeight, layoutParamsHeightAcc)
        }

        // 3. Set the final Height
        this.children.filter { it !is Guideline }.forEach {
            it.layoutParams.height = LayoutParams.MATCH_CONSTRAINT
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(longestChainHeight, MeasureSpec.EXACTLY))
    }

}
