/*
 * Hosts a single scrollable child inside a ViewPager2 and decides, during touch interception,
 * whether the nearest ViewPager2 ancestor may take over the gesture. On a down event it records
 * the touch point and blocks interception by ancestors. On move events it weighs the distance
 * travelled against the touch slop, giving less weight to movement along the pager's axis. It lets
 * ancestors intercept again when the gesture runs across the pager's axis or when the child cannot
 * scroll in the gesture's direction. The host returns the default FrameLayout result, so its
 * decision reaches the pager only through requestDisallowInterceptTouchEvent on the parent.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL

class NestedScrollableHost : FrameLayout {
    /**
     * System touch slop in pixels for this context, set in both constructors; a move whose
     * weighted distance on both axes is at or below it is ignored.
     */
    var touchSlop: Int

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Walks up the parent chain and returns the first ViewPager2 it meets, or null, so pagers
     * further out are never considered.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v = parent
            while (v != null) {
                if (v is ViewPager2) {
                    return v
                }
                v = v.parent
            }
            return null
        }

    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Coordinates of the last ACTION_DOWN; move deltas are measured from this point, not from the
     * previous move.
     */
    var lastTouchX = 0f
    var lastTouchY = 0f

    /**
     * Only the sign of delta matters and the direction is its negation, so a drag of +10 px asks
     * whether the child can scroll toward -1; returns false without a child and throws for any
     * orientation other than horizontal or vertical.
     */
    fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        // Without a ViewPager2 ancestor the gesture is left entirely to the default handling.
        val orientation = parentViewPager?.orientation ?: return

        // Early return if child can't scroll in same direction as parent
        if (!canScrollInOrientation(orientation, -1f) &&
            !canScrollInOrientation(orientation, 1f)
        ) {
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = e.x
            lastTouchY = e.y
            // Disallow ancestors to intercept touch events while ACTION_DOWN event happen
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - lastTouchX
            val dy = e.y - lastTouchY
            val isVpHorizontal = orientation == ORIENTATION_HORIZONTAL

            // assuming that if a viewpager is vertical, the child is horizontal.
            val scaledDx = Math.abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy = Math.abs(dy) * if (isVpHorizontal) 1f else .5f

            when {
                // early return condition for too little change in touch
                (!(scaledDx > touchSlop) && (!(scaledDy > touchSlop))) -> return
                // if user is swiping the other direction
                ((isVpHorizontal && scaledDy > scaledDx) || (!isVpHorizontal && scaledDx >= scaledDy)) -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                else -> {
                    // The signed delta on the pager's axis picks the direction, so dx -30 asks
                    // whether the child can scroll toward +1.
                    if (canScrollInOrientation(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll in the gesture direction, keep parents from intercepting
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child can't scroll that way, let parents intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }
}
