/*
 * Builds a full-screen free-trial prompt in code and picks its wording from two bundle arguments:
 * whether the trial has expired (true when the key is absent) and the days left. In the expired
 * case it shows a subscribe button plus a borderless second button. In the active case it shows a
 * single continue button, and the title and caption are overwritten with day-count strings after
 * the views are built. Both buttons hand clicks to PlayPauseClickListener with a distinct integer,
 * and attaching logs to the preferences store through one of two calls chosen by the same flag.
 */
package app.library.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.view.util.AppUtils
import app.controller.BaseController
import app.di.AppContainer
import app.ui.misc.ViewBuilder
import app.ui.misc.addBorderlessButton
import app.ui.misc.addButton
import app.ui.misc.addImage
import app.ui.misc.addText
import app.ui.misc.addTitleText
import com.evsanor.elpaisandroid.R
import unnamed.PlayPauseClickListener

class FreeTrialController(args: Bundle) : BaseController(args) {
    var listener: FreeTrialListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val builder = ViewBuilder(container.context)
        // The label is chosen once here; the same flag later decides whether the second button
        // exists and whether the texts are replaced.
        val btnTextRes = if (isFreeTrialExpired) {
            R.string.pressreader_7day_trial_2018_list_subscribe
        } else {
            R.string.onboarding_continue
        }
        builder.addImage(R.drawable.free_trial_present, 0, AppUtils.dpToPx(20))
        builder.addTitleText(R.string.free_trial_expired_title, 0, AppUtils.dpToPx(12), id = R.id.free_trial_title)
        builder.addText(R.string.free_trial_expired_caption, 0, AppUtils.dpToPx(24), paddingStart = AppUtils.dpToPx(50), paddingEnd = AppUtils.dpToPx(50), id = R.id.free_trial_caption)
        // Margins are given in dp and converted to pixels; the ids set on these views are what the
        // findViewById lookups below depend on.
        builder.addButton(btnTextRes, 0, AppUtils.dpToPx(2), PlayPauseClickListener(1, this@FreeTrialController), id = R.id.btn_yes)
        if (isFreeTrialExpired) {
            builder.addBorderlessButton(R.string.maybe_later, 0, 0, PlayPauseClickListener(0, this@FreeTrialController), id = R.id.btn_cancel)
        }
        val v = builder.container
        v.gravity = Gravity.CENTER_VERTICAL
        v.background = ColorDrawable(ContextCompat.getColor(container.context, R.color.viewcontroller_bg))
        // The title and caption are found by the ids set above and formatted with the day count,
        // which falls back to 0 when the argument is missing; for example DAYS_LEFT_ON_FREE_TRIAL
        // = 5 passes 5L into both format strings.
        if (!isFreeTrialExpired) {
            val freeTrialTitle = v.findViewById<TextView>(R.id.free_trial_title)
            freeTrialTitle.text = container.context.resources.getString(R.string.free_trial_complimentary_access_title, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
            val freeTrialTitle2 = v.findViewById<TextView>(R.id.free_trial_caption)
            freeTrialTitle2.text = container.context.resources.getString(R.string.free_trial_complimentary_access_caption, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
        }
        // MATCH_PARENT on both axes together with CENTER_VERTICAL keeps the stacked views centred
        // over the whole container.
        v.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return v
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activity may be null here; run only makes the log call when it is not, passing the
        // activity as receiver.
        if (isFreeTrialExpired) {
            this.activity?.run { AppContainer.getInstance().preferencesStore.logFragmentStop(this) }
        } else {
            this.activity?.run { AppContainer.getInstance().preferencesStore.logActivityClose(this) }
        }
    }

    /**
     * Back is always consumed, since this returns true after finishing with code 0.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(0)
        return true
    }

    interface FreeTrialListener {
        fun onDismiss()
        fun onTryForFreeClicked()
        fun onClose()
    }

    /**
     * Re-read from args on every access rather than cached.
     */
    val isFreeTrialExpired: Boolean
        get() = args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)
}
