package app.ui.status

import app.dialog.Resource
import app.view.util.AppUtils
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * Shows this resource's state on the status view (see AppUtils.bindLoadingStatus); a null view
 * shows nothing.
 */
fun Resource<*>.bindLoadingStatus(view: LoadingStatusView?) {
	AppUtils.bindLoadingStatus(this, view)
}
