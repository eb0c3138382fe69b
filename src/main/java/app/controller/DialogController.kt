/*
 * Shows a wrapped BaseController inside a BackPressDialog window instead of in the host layout.
 * onCreateView gives Conductor only a transparent placeholder, inflates the real content
 * separately and puts the wrapped controller into a child router on its container. onAttach builds
 * the dialog once per view and shows it, onDetach hides it, and onDestroyView dismisses and drops
 * it. finish() runs when the dialog is dismissed, when the wrapped controller does not consume
 * back, or when that controller leaves an empty router. On tablets the dialog is a centered card,
 * and the wrapped controller picks its size each time the root height changes.
 */
package app.controller

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import app.ui.misc.CornerAttributes
import app.view.util.AppUtils
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.RoundedFrameLayout

@Suppress("MemberVisibilityCanBePrivate")
class DialogController(arguments: Bundle?) : BaseController(arguments), ControllerChangeHandler.ControllerChangeListener,
    View.OnLayoutChangeListener, BackPressDialog.BackPressedListener {
    /**
     * Inflated dialog_wrapper_layout, which lives in the dialog window rather than in the view
     * returned to Conductor.
     */
    lateinit var dialogContent: View
    private lateinit var routerContainer: ViewGroup
    private var dialog: BackPressDialog? = null
    private lateinit var childRouter: Router
    /**
     * Width and height the wrapped controller asks for on tablets; onLayoutChange clamps the
     * height to the root height.
     */
    private var contentSize = Point()
    /**
     * Last root height passed on. onDestroyView resets it to 0 so the next view is sized again.
     */
    private var lastContentHeight: Int = 0
    @JvmField
    var dismissed: Boolean = false

    /**
     * The wrapped controller. After recreation through the Bundle constructor it stays null until
     * onCreateView takes it back from the child router's backstack.
     */
    var controller: BaseController? = null

    constructor(controller: BaseController) : this(null) {
        this.controller = controller
    }

    override fun onChangeCompleted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {
        // This is the router that hosts the wrapped controller, which is the child router once
        // setRoot has run.
        val router = if (controller != null) controller!!.router else null
        val childControllerCount = if (controller != null && router != null) router.backstackSize else 0

        // The dialog closes only after the wrapped controller was changed away from and nothing
        // remains on its router, so a push on top keeps the dialog open.
        if (from == controller && childControllerCount == 0) {
            controller?.router?.removeChangeListener(this)
            finish()
        }
    }

    override fun onChangeStarted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {
        // do nothing
    }

    override fun getCurrentController() = controller

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // The dialog is built only once per view, because onDestroyView nulls it; a detach and
        // reattach shows the same dialog again.
        if (dialog == null) {
            val context = dialogContent.context
            dialog = BackPressDialog(context, R.style.Theme_Pressreader_ControllerDialog).apply {
                val lp: FrameLayout.LayoutParams?
                if (AppUtils.isTablet()) {
                    (dialogContent as? RoundedFrameLayout)?.setCornerRadius(
                        dialogContent.resources.getDimension(R.dimen.dialog_corner_radius),
                        CornerAttributes.RadiusUnit.ABSOLUTE
                    )
                    dialogContent.elevation = AppUtils.dpToPxF(24)
                    lp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.gravity = Gravity.CENTER
                } else {
                    lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    window!!.setWindowAnimations(android.R.style.Animation_InputMethod)
                }
                setContentView(dialogContent, lp)

                // After setContentView the content's parent is the dialog's root frame, which
                // fills the window because of the MATCH_PARENT window size set below.
                val rootView = dialogContent.parent as ViewGroup
                if (AppUtils.isTablet()) {
                    // Only tablets size the content from the root height, so only they listen for
                    // root layout changes.
                    rootView.addOnLayoutChangeListener(this@DialogController)
                }
                rootView.setOnClickListener(DialogBackClickListener(this, this@DialogController, dialogContent))

                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(window!!.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                // The window fills the screen, and the area outside the content is dimmed by 0.8
                // over a transparent window background.
                layoutParams.dimAmount = 0.8f
                window!!.attributes = layoutParams
                window!!.setBackgroundDrawableResource(android.R.color.transparent)
                listener = this@DialogController
            }
        }
        dialog?.show()

        // This listener is set on every attach; onDestroyView clears it before dismissing so
        // teardown does not call finish().
        dialog?.setOnDismissListener {
            finish()
        }
    }

    override fun onBackPressed() {
        // A missing controller counts as consumed, so back then does nothing.
        val consume = controller?.handleBack() ?: true
        if (!consume) {
            finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Conductor only gets this transparent full-size placeholder, while the visible content is
        // shown in the dialog.
        val view = View(container.context)
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.setBackgroundColor(Color.TRANSPARENT)
        dialogContent = inflater.inflate(R.layout.dialog_wrapper_layout, null, false)
        routerContainer = dialogContent.findViewById<ViewGroup>(R.id.viewcontroller_container)
        routerContainer.setOnClickListener(EmptyClickListener.INSTANCE)
        childRouter = getChildRouter(routerContainer)
        // A nonempty backstack means the child router was restored, so its first entry is the
        // wrapped controller and setRoot is skipped to avoid adding it twice.
        if (childRouter.backstackSize > 0) {
            val dialogRequest = childRouter.backstack[0]
            controller = dialogRequest.controller as BaseController
        } else if (controller != null) {
            childRouter.setRoot(RouterTransaction.with(controller!!))
        }
        controller?.router?.addChangeListener(this)
        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Cleared first so this dismiss does not trigger finish().
        dialog?.setOnDismissListener(null)
        dialog?.run {
            listener = null
            dismiss()
            dialog = null
        }

        contentSize.set(0, 0)
        lastContentHeight = 0
        view.removeOnLayoutChangeListener(this)
        controller?.router?.removeChangeListener(this)

        hideKeyboard(view.windowToken)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // The dialog is hidden rather than dismissed so that onAttach can show it again.
        dialog?.hide()
    }

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom:
        Int
    ) {
        v ?: return
        val layoutParams = routerContainer.layoutParams ?: return
        // Sizing needs a wrapped controller that implements PositionSelectionListener; with any
        // other controller the layout keeps its own size.
        val controller = this.controller as? PositionSelectionListener ?: return

        // Skipping equal heights stops the requestLayout below from looping back through this
        // callback.
        if (v.height == lastContentHeight) {
            return
        }

        lastContentHeight = v.height
        // The controller gets the root height and contentSize, which is then read as the wanted
        // size. Example: a root of 1200 px and a wanted 800 by 1500 give a container of 800 by
        // 1200.
        controller.onPositionSelected(lastContentHeight, contentSize)
        if (contentSize.y > lastContentHeight) {
            contentSize.y = lastContentHeight
        }

        if (layoutParams.height != contentSize.y || layoutParams.width != contentSize.x) {
            layoutParams.height = contentSize.y
            layoutParams.width = contentSize.x
            dialogContent.requestLayout()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        controller?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)

        if (AppUtils.isTablet()) {
            // On tablets the first draw after restoring state is cancelled once.
            this.view?.let { it.viewTreeObserver.addOnPreDrawListener(SelfRemovingPreDrawListener(it)) }
        }
    }

    // Cancels a single draw pass, then unregisters itself.
    class SelfRemovingPreDrawListener(private val view: View) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            return false
        }
    }

    // Makes the content clickable so taps on it are not handled by the parent.
    internal class EmptyClickListener : View.OnClickListener {

        override fun onClick(view: View) {}

        companion object {
            @JvmField
            val INSTANCE = EmptyClickListener()
        }
    }

}
