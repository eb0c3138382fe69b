/*
 * Builds the splash screen view and switches it between a loading state (progress bar shown,
 * buttons hidden) and a buttons state (caption, sign-in and try-for-free shown). Taps on the two
 * buttons and forwarded activity results go to the nullable SplashListener, so nothing happens
 * while no listener is set. The current state is saved as one boolean under saveStateKey and
 * replayed through showLoadingState or showButtonsState when the view state is restored.
 * Subclasses override the two state methods and onCreateView to change which views take part.
 */
package app.library.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.controller.ActivityResultHandler
import app.controller.BaseController
import app.di.AppContainer
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R

@Suppress("UNUSED")
open class SplashBaseFragment : BaseController(), ActivityResultHandler {

    /**
     * Callbacks through which the host reacts to the splash screen; onControllerResult's return
     * value becomes the result of handleActivityResult.
     */
    interface SplashListener {
        fun onSplashShown()
        fun onTryForFreeClicked()
        fun onSignInClicked()
        fun onSplashHidden()
        fun onControllerResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean
    }

    private val settings = AppContainer.getInstance().sessionManager
    /**
     * Bundle key shared with subclasses, so the meaning of its boolean must match between each
     * class's save and restore methods.
     */
    val saveStateKey = "splash_save_state"

    /**
     * Exposed as a plain field to Java callers; every use goes through a safe call, so a null
     * listener silently drops events.
     */
    @JvmField
    var listener: SplashListener? = null

    open fun showLoadingState() {
        view?.let {
            // True when center_logo has no LayoutTransition; then buttons become INVISIBLE and
            // keep their space, otherwise GONE so the transition can collapse them.
            val transitionEnabled = it.findViewById<RelativeLayout>(R.id.center_logo).layoutTransition == null
            it.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            it.findViewById<View>(R.id.splash_sign_in).visibility = if (transitionEnabled) {
                View.INVISIBLE
            } else {
                View.GONE
            }
            it.findViewById<View>(R.id.splash_try_for_free).visibility = if (transitionEnabled) {
                View.INVISIBLE
            } else {
                View.GONE
            }
            it.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            // The secondary image view shows in the loading state only when a layout transition
            // exists.
            it.findViewById<View>(R.id.powered_by_pressreader).visibility = if (transitionEnabled) View.GONE else View.VISIBLE
        }
    }

    open fun showButtonsState() {
        view?.let {
            it.findViewById<View>(R.id.caption).visibility = View.VISIBLE
            it.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            // The try-for-free button stays GONE when the build parameters ask to hide it.
            it.findViewById<View>(R.id.splash_try_for_free).visibility = if (settings.oemBuildParams.hideTryForFree) View.GONE else View.VISIBLE
            it.findViewById<View>(R.id.progressBar).visibility = View.GONE
            it.findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE
            val buttonsView = it.findViewById<ViewGroup>(R.id.buttons_view)
            // The safe call skips attaching the listener when the container has no layout
            // transition.
            buttonsView.layoutTransition?.addTransitionListener(TransitionCleanupListener(buttonsView))
            val centerLogo = it.findViewById<ViewGroup>(R.id.center_logo)
            centerLogo.layoutTransition?.addTransitionListener(TransitionCleanupListener(centerLogo))
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        val activity = activity ?: return
        // Returns early if the controller has no activity yet, so nothing is logged then.
        AppContainer.getInstance().preferencesStore.logActivityPause(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val sourceView = inflater.inflate(R.layout.viewcontroller_splash, container, false).apply {
            // Shrinks the secondary image to 90% in both directions when AppUtils asks for
            // scaling.
            if (AppUtils.shouldScaleLogo()) {
                findViewById<ImageView>(R.id.powered_by_pressreader).apply {
                    scaleX = 0.9f
                    scaleY = 0.9f
                }
            }
            // Index 0 routes to onTryForFreeClicked and index 1 to onSignInClicked; see
            // BaseSplashClickListener.
            findViewById<View>(R.id.splash_try_for_free).setOnClickListener(BaseSplashClickListener(0, this@SplashBaseFragment))
            findViewById<View>(R.id.splash_sign_in).setOnClickListener(BaseSplashClickListener(1, this@SplashBaseFragment))
            //Set text from onboarding if available
            this@SplashBaseFragment.resources?.getString(R.string.onboarding_splash_text)?.let { splashTextFromOnboarding ->
                if (splashTextFromOnboarding?.isNotEmpty() == true) {
                    // The caption keeps its layout text unless the onboarding string resource is
                    // non-empty.
                    findViewById<TextView>(R.id.caption)?.let { captionTextView ->
                        captionTextView.text = splashTextFromOnboarding
                    }
                }
            }
        }
        return sourceView
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        // True means the progress bar was visible when saved, so loading is restored; a missing
        // key defaults to the buttons state.
        val isLoadingState = savedViewState.getBoolean(saveStateKey, false)
        when {
            isLoadingState -> showLoadingState()
            !isLoadingState -> showButtonsState()
        }
        // The visible state is set before the base restore runs.
        super.onRestoreViewState(view, savedViewState)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        // Records whether the progress bar is visible, which is the loading-state flag read back
        // by onRestoreViewState.
        outState.putBoolean(saveStateKey, view.findViewById<View>(R.id.progressBar).visibility == View.VISIBLE)
        super.onSaveViewState(view, outState)
    }

    /**
     * Returns false when no listener is set, otherwise the listener's answer.
     */
    override fun handleActivityResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        return listener?.onControllerResult(controller, resultCode, data) ?: false
    }

    /**
     * Maps a fixed button index to a listener callback; any index other than 0 or 1 throws when
     * clicked.
     */
    class BaseSplashClickListener(
            val index: Int,
            val owner: SplashBaseFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(index) {
                0 -> owner.listener?.onTryForFreeClicked()
                1 -> owner.listener?.onSignInClicked()
                else -> throw NullPointerException()
            }
        }
    }
}
