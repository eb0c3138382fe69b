package app.collection

import android.view.View

/**
 * Hands the toolbar's back click to the collection screen's router.
 */
class BackClickListener(val controller: CollectionViewController) : View.OnClickListener {
    override fun onClick(view: View) {
        controller.router.handleBack()
    }
}
