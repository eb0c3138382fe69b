/*
 * Replaces the splash screen's state switching with a version that also shows or clears the main
 * logo image and never shows the secondary image view. It inflates the same layout as
 * SplashBaseFragment, hides the progress bar and secondary image up front, and wires the two
 * buttons to the inherited listener via its own click listener. Its saved boolean records whether
 * the sign-in button is visible, and restore reads it with that meaning under the inherited key.
 */
package app.library.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.controller.BaseController
import com.evsanor.elpaisandroid.R

class SplashFragment : SplashBaseFragment() {

    /**
     * Unlike the base version, the secondary image is not touched here and the logo drawable is
     * released.
     */
    override fun showLoadingState() {
        view?.let {
            val transitionEnabled = it.findViewById<RelativeLayout>(R.id.center_logo).layoutTransition == null
            setLogoVisibility(View.INVISIBLE)
            it.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            // INVISIBLE keeps the button's space when center_logo has no layout transition; GONE
            // otherwise.
            it.findViewById<View>(R.id.splash_sign_in).visibility = if (transitionEnabled) View.INVISIBLE else View.GONE
            it.findViewById<View>(R.id.splash_try_for_free).visibility = if (transitionEnabled) View.INVISIBLE else View.GONE
            it.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        }
    }

    /**
     * The try-for-free button is always shown here, without the build-parameter check of the base
     * class.
     */
    override fun showButtonsState() {
        view?.let {
            setLogoVisibility(View.VISIBLE)
            it.findViewById<View>(R.id.caption).visibility = View.VISIBLE
            it.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            it.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
            it.findViewById<View>(R.id.progressBar).visibility = View.GONE
            val buttonsView = it.findViewById<ViewGroup>(R.id.buttons_view)
            // Attaches a SelfRemovingTransitionListener to each container's layout transition,
            // called directly without a null check.
            buttonsView.layoutTransition.addTransitionListener(SelfRemovingTransitionListener(buttonsView))
            val centerLogo = it.findViewById<ViewGroup>(R.id.center_logo)
            centerLogo.layoutTransition.addTransitionListener(SelfRemovingTransitionListener(centerLogo))
        }
    }

    /**
     * Sets the logo visibility and loads the logo drawable only when visible; any other value
     * clears the image.
     */
    fun setLogoVisibility(value: Int) {
        view?.let {
            it.findViewById<ImageView>(R.id.logo1)?.let { logo ->
                logo.visibility = value
                if (value == View.VISIBLE) {
                    logo.setImageResource(R.drawable.logo)
                } else {
                    logo.setImageDrawable(null)
                }
            }
        }
    }

    /**
     * Starts with no logo image, progress bar or secondary image; the caption text and logo
     * scaling of the base class are not applied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val sourceView = inflater.inflate(R.layout.viewcontroller_splash, container, false).apply {
            findViewById<ImageView>(R.id.logo1).setImageDrawable(null)
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE
            // Index 0 means try-for-free and 1 sign-in, matching SplashClickListener.
            findViewById<View>(R.id.splash_try_for_free).setOnClickListener(SplashClickListener(0, this@SplashFragment))
            findViewById<View>(R.id.splash_sign_in).setOnClickListener(SplashClickListener(1, this@SplashFragment))
        }
        return sourceView
    }

    /**
     * The stored flag is true when sign-in was visible, so despite the variable name, true
     * restores the buttons state and false the loading state.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val isLoadingState = savedViewState.getBoolean(saveStateKey, false)
        when {
            !isLoadingState -> showLoadingState()
            isLoadingState -> showButtonsState()
        }
        super.onRestoreViewState(view, savedViewState)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        // Saves sign-in visibility rather than progress-bar visibility, which is why restore reads
        // the flag the other way round from the base class.
        outState.putBoolean(saveStateKey, view.findViewById<View>(R.id.splash_sign_in).visibility == View.VISIBLE)
        super.onSaveViewState(view, outState)
    }

    /**
     * Returns false when no listener is set.
     */
    override fun handleActivityResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        return listener?.onControllerResult(controller, resultCode, data) ?: false
    }

    /**
     * Same index-to-callback mapping as BaseSplashClickListener, bound to a SplashFragment;
     * indexes other than 0 or 1 throw on click.
     */
    class SplashClickListener(
            val index: Int,
            val owner: SplashFragment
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
