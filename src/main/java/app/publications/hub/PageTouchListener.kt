/*
 * Opens a filtered page when a touch is released, using the state read from the activity as a
 * ResultHandler.
 */
package app.publications.hub

import android.view.MotionEvent
import android.view.View
import app.nav.ResultHandler
import app.view.util.AppUtils

class PageTouchListener(
    private val owner: PublicationsViewController
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            owner.pageController.openFilteredPage(
                (owner.activity as ResultHandler).observeState(), false, AppUtils.defaultOptions(), false
            )
        }
        // Returning true consumes ACTION_DOWN as well, so the view keeps getting this gesture's
        // events until ACTION_UP arrives.
        return true
    }
}
