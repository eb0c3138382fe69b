/*
 * Animates newly inserted search results row by row. After each insertion it waits for the next
 * pre-draw pass, finds the inserted items that have on-screen child views, and groups them by top
 * edge. It then plays a StaggeredAnimator set inside an outer AnimatorSet.
 */
package app.publications.listeners

import android.animation.AnimatorSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.cover.anim.StaggeredAnimator
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class SearchResultsAnimator(
    private val view: SearchResultsArticlesView,
    private val list: RecyclerView
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        list.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself at once, so it runs only once per insertion.
                list.viewTreeObserver.removeOnPreDrawListener(this)
                if (list.visibility == View.VISIBLE && list.childCount != 0) {
                    val animatorSet = AnimatorSet()
                    // Child index of the first inserted item. With positionStart 10 and the first
                    // visible child at adapter position 8, the index is 2.
                    val firstView = positionStart - list.getChildAdapterPosition(list.getChildAt(0))
                    // Clipped to the children present and never negative: 5 children, firstView 2
                    // and itemCount 10 give min(5, 12) - 2 = 3.
                    val visibleCount = 0.coerceAtLeast(list.childCount.coerceAtMost(firstView + itemCount) - firstView)
                    val viewsToAnimate = ArrayList<View>(visibleCount)
                    for (i in 0 until visibleCount)
                        viewsToAnimate.add(list.getChildAt(firstView + i))

                    // One array per row of views sharing the same top edge
                    val grouped = viewsToAnimate.asSequence().filterNotNull().groupBy { it.top }.values.map { it.toTypedArray() }.toTypedArray()
                    val staggeredAnimator =
                        StaggeredAnimator(0.6f, 0f, 0.6f, 0f, 0f, 0f)
                    // The duration is computed from the grouped rows and then passed to
                    // animateViews, which fills setAnimSet.
                    val totalDuration = staggeredAnimator.totalDuration(grouped, 150)
                    val setAnimSet = AnimatorSet()
                    staggeredAnimator.animateViews(setAnimSet, totalDuration)
                    val animSetItems = setAnimSet.childAnimations
                    if (animSetItems.size > 0) {
                        val lastItem = animSetItems.last()!!
                        val duration = lastItem.duration
                        val delay = lastItem.startDelay
                    }
                    // The staggered set is nested in the outer set and started.
                    animatorSet.play(setAnimSet)
                    animatorSet.start()
                }
                // Returning false cancels the current drawing pass.
                return false
            }
        })
    }
}
