/*
 * Applies each animation frame's value as the button's background tint; the animator must produce
 * Int colors, as ValueAnimator.ofArgb does, or the cast throws.
 */
package app.onboarding.decor

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

class TintUpdateListener(val button: Button) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animator: ValueAnimator) {
    ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf((animator.animatedValue as Int)))
  }
}
