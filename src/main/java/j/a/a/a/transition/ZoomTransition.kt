/*
 * Builds the fade-and-zoom animation for screen changes. On a push, the incoming view fades from
 * transparent to opaque while its child with id root_view grows from 95% to full size. On a pop,
 * the outgoing view fades out while that child shrinks back to 95%. If the child is missing, only
 * the fade runs. resetFromView is left empty, so the outgoing view keeps its faded and scaled
 * state after a pop.
 */
package j.a.a.a.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.evsanor.elpaisandroid.R
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler
import java.util.ArrayList

class ZoomTransition : AnimatorChangeHandler {

    private val scaleFactor: Float = 0.95f

    constructor() : super()
    constructor(removeFromViewOnPush: Boolean) : super(-1, removeFromViewOnPush)

    override fun getAnimator(container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean): Animator {
        val animatorSet = AnimatorSet()
        val animators = ArrayList<Animator>()

        if (isPush) {
            to?.let {
                // The lookup searches the incoming view's hierarchy; a null result skips scaling
                // but not the fade below.
                val rootView = to.findViewById<View>(R.id.root_view)
                rootView?.let { view ->
                    // scale animation
                    val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFactor, 1f)
                    scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()
                    animators.add(scaleXAnimator)

                    // The start value here is the literal 0.95f, not scaleFactor, so X and Y only
                    // match while scaleFactor stays 0.95f.
                    val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.95f, 1f)
                    scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()
                    animators.add(scaleYAnimator)
                }

                // fade animation
                val fadeIn = ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f)
                // The fade targets the whole incoming view, not just root_view, so all of its
                // content fades in.
                animators.add(fadeIn)
            }
        } else {
            // Unlike the push branch, no interpolator is set here, so the shrink and fade use the
            // animator's default timing.
            from?.let { fromView ->
                fromView.findViewById<View>(R.id.root_view)?.let { view ->
                    val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scaleFactor)
                    animators.add(scaleXAnimator)

                    val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scaleFactor)
                    animators.add(scaleYAnimator)
                }

                val fadeOutAnimator = ObjectAnimator.ofFloat(fromView, View.ALPHA, 1f, 0f)
                animators.add(fadeOutAnimator)
            }
        }

        // All collected animators start at the same time as one set.
        animatorSet.playTogether(animators)
        return animatorSet
    }

    // The outgoing view is left as it is after the transition
    override fun resetFromView(from: View) {
    }
}
