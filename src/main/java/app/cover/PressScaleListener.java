/*
 * Listens to the set that PressScaleAnimator runs and clears its animatorSet, so the next change
 * of state can start a new animation.
 */
package app.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class PressScaleListener extends AnimatorListenerAdapter {

    public final PressScaleAnimator controller;

    public PressScaleListener(PressScaleAnimator controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

        // On cancel the view snaps back to unpressed at full size.
        controller.animatorSet = null;
        controller.pressed = false;

        controller.view.setScaleX(1f);
        controller.view.setScaleY(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        controller.animatorSet = null;
        // Re-checks the drawable state, so a release that came during the press animation starts
        // the return animation.
        controller.animatePress();
    }
}
