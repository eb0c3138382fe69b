package app.payment

import android.view.View
import app.controller.BaseController

/**
 * Click handler that closes the controller with the given result code and no data.
 */
class FinishWithResultListener(
    private val resultCode: Int,
    private val controller: BaseController
) : View.OnClickListener {
    override fun onClick(view: View) {
        controller.finish(resultCode, null)
    }
}
