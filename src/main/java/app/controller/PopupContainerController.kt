/*
 * Shows a hosted BaseController inside a focusable PopupWindow rather than in this controller's
 * own view hierarchy. onCreateView returns a transparent placeholder view and inflates the real
 * popup layout separately, attaching a child router to its container. onAttach then wraps that
 * layout in an AnchoredPopupWindow and drops it below an anchor. The popup and this controller end
 * together: dismissing the window calls finish(), popping the last controller off the hosted
 * router calls finish(), and onDestroyView dismisses the window after clearing its dismiss
 * listener. Activity and permission results are forwarded to the hosted controller.
 */
package app.controller

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.lang.ref.WeakReference

class PopupContainerController(arguments: Bundle?) : BaseController(arguments), ControllerChangeHandler.ControllerChangeListener {

    lateinit var routerContainer: ViewGroup
    lateinit var popupContent: View
    lateinit var childRouter: Router
    var controller: BaseController? = null

    @JvmField
    var popupWindow: PopupWindow? = null
    /**
     * Weakly held view that the popup drops below; when it is unset or collected, the placeholder
     * view from onCreateView is used instead.
     */
    var anchorView: WeakReference<View>? = null

    /**
     * Both defaults are 400dp converted to pixels; they only apply on wide screens and are saved
     * across instance state.
     */
    var popupWidth = AppUtils.dpToPx(400)
    var popupHeight = AppUtils.dpToPx(400)

    val isWideLayout
        get() = AppUtils.isWideScreen()

    override fun getCurrentController(): BaseController? {
        return controller
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        if (popupWindow == null) {
            val pc = popupContent
            popupWindow = PopupWindow(pc.context)

            popupWindow = AnchoredPopupWindow(this, pc, pc.context).apply {
                contentView = pc
                width = if (isWideLayout)
                    popupWidth
                else
                    WindowManager.LayoutParams.MATCH_PARENT
                height = if (isWideLayout) {
                    // A height of 0 means WRAP_CONTENT, so the popup sizes to its content; a
                    // bundle restored without the key also yields 0.
                    if (popupHeight == 0) WindowManager.LayoutParams.WRAP_CONTENT else popupHeight
                } else
                    WindowManager.LayoutParams.MATCH_PARENT
                isFocusable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        popupWindow?.let {
            val anchor = anchorView?.get() ?: view

            it.showAsDropDown(anchor)
        }

        // Set on every attach so that closing the popup, for example by tapping outside the
        // focusable window, finishes this controller.
        popupWindow?.setOnDismissListener {
            finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = View(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0)
        }

        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, null, false)

        routerContainer = popupContent?.findViewById(R.id.popup_viewcontroller_container)!!

        // Giving the container a click listener makes it clickable, so taps on it are consumed
        // there.
        routerContainer.setOnClickListener(EmptyClickListener)

        childRouter = getChildRouter(routerContainer)

        // On a fresh child router the given controller becomes the root; when the router already
        // has a backstack, as after restoration, its first entry is adopted so the root is not set
        // twice.
        if (childRouter.backstackSize <= 0) {
            if (controller != null) {
                childRouter.setRoot(
                    RouterTransaction.with(controller!!)
                )
            }
        } else {
            controller =
                childRouter.backstack.first().controller as BaseController
        }

        controller?.router?.let { router ->
            router.addChangeListener(this)
        }

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The listener is cleared first so that dismissing during teardown does not call finish()
        // a second time.
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        popupWindow = null

        controller?.router?.removeChangeListener(this)

        hideKeyboard(view.windowToken)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        controller?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        popupWidth = savedInstanceState.getInt("popupWidth")
        popupHeight = savedInstanceState.getInt("popupHeight")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("popupWidth", popupWidth)
        outState.putInt("popupHeight", popupHeight)
    }

    override fun onChangeStarted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler,
    ) {

    }

    override fun onChangeCompleted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler,
    ) {

        // Only a change away from the hosted controller matters, and only when its router is then
        // empty: popping the sole controller gives size 0 and closes the popup, while pushing
        // another screen from it leaves entries and keeps the popup open. A missing router also
        // counts as 0.
        if (from == controller) {
            if ((controller?.router?.backstackSize ?: 0) == 0) {

                controller?.router?.removeChangeListener(this)

                finish()
            }
        }
    }

    // Swallows clicks on the router container.
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

}
