/*
 * Shows the onboarding-finished banner as a dialog that the close icon and got-it button leave,
 * and reports the size the dialog needs from its laid-out views.
 */
package app.onboarding2

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.controller.BaseController
import app.controller.PositionSelectionListener
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

class FinishedBannerDialog(args: Bundle?) : BaseController(args), PositionSelectionListener {

    constructor(bannerScreen: String) : this(null)

    lateinit var mToolbar: Toolbar

    override fun onPositionSelected(maxHeight: Int, outSize: Point) {
        // Before the view exists no size is written, and returning early also keeps the lateinit
        // toolbar from being read before onCreateView sets it.
        val view = view ?: return

        outSize.x = view.resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width)

        val contentView = view.findViewById<View>(R.id.centerLinearLayout) as ViewGroup
        var heightSum = contentView.height

        heightSum += mToolbar.height

        val button = view.findViewById<View>(R.id.got_it_button)
        heightSum += button.height
        // Height is content plus toolbar plus button plus 150 dp: content 400, toolbar 56 and
        // button 48 px give 504 px plus 150 dp in pixels.
        heightSum += AppUtils.dpToPx(150)

        outSize.y = heightSum
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.onboarding_finished_banner, container, false)


        view.findViewById<Button>(R.id.got_it_button).setOnClickListener {
            activity?.onBackPressed()
        }
        mToolbar = view.findViewById(R.id.toolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_close)
        mToolbar.setNavigationOnClickListener(BannerBackClickListener(this))
        AppUtils.requestDialogLayoutRefresh(this)

        return view
    }
}
