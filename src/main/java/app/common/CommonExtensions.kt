package app.common

import android.view.View
import android.view.ViewGroup

/**
 * Small view helpers shared by the library screens.
 */
object CommonExtensions {

    /**
     * Sets the given margins of a view whose layout params carry margins; a margin left null
     * keeps its value, and a view without margin params is left alone.
     */
    @JvmStatic
    fun setViewMargins(view: View, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left ?: params.leftMargin, top ?: params.topMargin,
                right ?: params.rightMargin, bottom ?: params.bottomMargin)
        view.layoutParams = params
    }
}
