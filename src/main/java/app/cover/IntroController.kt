/*
 * Shows an onboarding screen built in code, in intro or upgrade mode as chosen by the MODE_KEY
 * argument, and reports how it ends. The choose button only notifies the Listener. Cancelling,
 * through back or the borderless button, finishes with RESULT_CANCELED and resets the activity
 * state. A RESULT_OK result delivered through handleActivityResult hides the view and finishes
 * with that code.
 */
package app.cover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.controller.ActivityResultHandler
import app.controller.BaseController
import app.di.AppContainer
import app.ui.misc.ViewBuilder
import app.ui.misc.addBorderlessButton
import app.ui.misc.addButton
import app.ui.misc.addImage
import app.ui.misc.addText
import app.ui.misc.addTitleText
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

class IntroController(args: Bundle?) : BaseController(args), ActivityResultHandler {

    var listener: Listener? = null

    interface Listener {
        fun onFinished()
    }

    /**
     * Returns whatever finishWithTargetController reports. The reset on cancel runs whatever that
     * return value is, and any other code, such as RESULT_OK, leaves the activity state untouched.
     */
    fun finishWithResult(resultCode: Int): Boolean {
        val finished = finishWithTargetController(resultCode)
        if (resultCode == Activity.RESULT_CANCELED) {
            activityAsBase?.resetState()
        }

        return finished
    }

    /**
     * Back is reported as handled even when finishWithResult returns false.
     */
    override fun handleBack(): Boolean {
        finishWithResult(Activity.RESULT_CANCELED)

        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val viewBuilder = ViewBuilder(context)
        // Any value other than MODE_UPGRADE, including a missing key, gives the intro title and
        // runs the intro-only call below.
        val mode = args.getString("MODE_KEY", "MODE_INTRO")

        // The upgrade title is passed as a resource id, the intro title as resolved text
        val titleTextRes: Any = if (mode == "MODE_UPGRADE")
            R.string.onboarding_open_banner_title
        else
            context.resources.getString(R.string.onboarding_intro_title)

        val introTextRaw = context.resources.getString(R.string.onboarding_intro_text)
        // The intro text is a format string whose first placeholder receives the app name.
        val introText = String.format(introTextRaw, context.resources.getString(R.string.app_name))

        viewBuilder.addImage(R.drawable.onboarding_intro_image, 0, AppUtils.dpToPx(20))
        viewBuilder.addTitleText(titleTextRes, 0, AppUtils.dpToPx(12))
        viewBuilder.addText(introText, 0, AppUtils.dpToPx(18))
        // The controller does not finish itself here, so with no listener set this button does
        // nothing.
        viewBuilder.addButton(R.string.onboarding_intro_choose, 0, AppUtils.dpToPx(2), { listener?.onFinished() }, id = R.id.btn_onboarding_intro_choose)
        viewBuilder.addBorderlessButton(R.string.maybe_later, 0, 0, { finishWithResult(Activity.RESULT_CANCELED) }, id = R.id.btn_maybe_later)

        val view = viewBuilder.container
        view.gravity = Gravity.CENTER_VERTICAL
        view.background = context.getDrawable(R.drawable.banner_bg)
        // Only intro mode calls logActivityDestroy, and the call is skipped when no activity is
        // attached.
        if (mode != "MODE_UPGRADE") {
            activity?.let { AppContainer.getInstance().preferencesStore.logActivityDestroy(it) }
        }

        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return view
    }


    /**
     * Results other than RESULT_OK are not handled here and return false.
     */
    override fun handleActivityResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            // The view is made transparent at once, before the finish call.
            view?.alpha = 0f
            return finishWithResult(resultCode)
        }
        return false
    }


}
