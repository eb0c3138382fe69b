/*
 * Inflates a splash layout whose resource id comes from the layoutId argument. When all four
 * expected child views are present, it registers a pre-draw listener that repositions the gradient
 * background relative to the two logos before every draw. The listener also scales the powered-by
 * view to 90% on small screens, once, when it is constructed.
 */
package app.library.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.view.util.AppUtils
import app.controller.BaseController
import com.evsanor.elpaisandroid.R

class SplashController(args: Bundle) : BaseController(args) {

    class SplashPreDrawListener(view: View,
                                private val gradientBackground: View,
                                private val logo: View,
                                private val logo2: View) : ViewTreeObserver.OnPreDrawListener {

        init {
            if (AppUtils.isSmallScreen()) {
                view.setScaleX(0.9f)
                view.setScaleY(0.9f)
            }
        }


        /**
         * The gradient is centred vertically on logo2's y plus logo's y plus half of logo2's
         * height, using its width as the size. Example: logo.y = 100, logo2.y = 300, logo2 height
         * 80 and width 400 give a point of 440 and a gradient y of 240.
         */
        override fun onPreDraw(): Boolean {
            val size = gradientBackground.width
            val headerTop = logo.y
            val selectorTop = logo2.y
            val selectorTextbottom = selectorTop + headerTop + logo2.height / 2
            gradientBackground.y = selectorTextbottom - size / 2
            // Returning true lets the frame draw; the listener is never removed, so it repeats on
            // every draw.
            return true
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(args.getInt("layoutId"), container, false)
        val pp = view.findViewById<View>(R.id.powered_by_pressreader)
        val logo = view.findViewById<View>(R.id.logo)
        val logo2 = view.findViewById<View>(R.id.logo2)
        val gb = view.findViewById<View>(R.id.gradient_background)
        // If the chosen layout lacks any of the four views, no listener is added and the views
        // keep their inflated positions and scale.
        if (pp != null && logo != null && logo2 != null && gb != null) {
            view.viewTreeObserver.addOnPreDrawListener(SplashPreDrawListener(pp, gb, logo, logo2))
        }
        return view
    }
}
