/*
 * Builds the vertical slide animation for screen changes. On a push, the incoming view slides down
 * from just above its own top edge into place; on a pop, the outgoing view slides up by its own
 * height until it is out of sight. The animation is the only change from the parent handler.
 */
package j.a.a.a.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import java.util.ArrayList
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler

class SlideTransition : VerticalChangeHandler {
    constructor() : super()
    constructor(totalDuration: Long, removeFromViewOnPush: Boolean) : super(totalDuration, removeFromViewOnPush)

    override fun copy(): ControllerChangeHandler {
        // Passes on the same duration and removal flag, so the copy animates the same way.
        return SlideTransition(animationDuration, removesFromViewOnPush())
    }

    override fun getAnimator(container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean): Animator {
        val animatorSet = AnimatorSet()
        val animators = ArrayList<Animator>()

        if (isPush) {
            // For a view 800 px tall, translationY runs from -800 to 0, so it starts fully above
            // its resting position. With no incoming view, nothing is added.
            to?.let { toView ->
                val slideDown = ObjectAnimator.ofFloat(toView, View.TRANSLATION_Y, -1f * toView.height, 0f)
                animators.add(slideDown)
            }
        } else {
            // Only an end value is given, so the slide starts from the view's current translationY
            // and ends at minus its height.
            from?.let { fromView ->
                val slideUp = ObjectAnimator.ofFloat(fromView, View.TRANSLATION_Y, -1f * fromView.height)
                animators.add(slideUp)
            }
        }

        // If neither branch added an animator, the returned set has no children.
        animatorSet.playTogether(animators)
        return animatorSet
    }
}
