/*
 * Animates a view's scale toward pressedScale while its drawable state includes pressed, and back
 * to 1 when released. Only one animator set runs at a time. PressScaleListener clears animatorSet
 * when it ends and calls animatePress again, so a state change made during an animation is still
 * applied afterwards.
 */
package app.cover;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.Objects;

public final class PressScaleAnimator {

    public final View view;

    public final float pressedScale;

    public boolean pressed;
    public AnimatorSet animatorSet;

    public PressScaleAnimator(View view, float pressedScale)
    {
        Objects.requireNonNull(view, "view");

        this.view = view;
        this.pressedScale = pressedScale;
    }

    public final void animatePress() {
        // The view counts as pressed if any entry in its current drawable state is state_pressed.
        int[] state = view.getDrawableState();
        boolean pressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
            }
        }

        // Acts only when the pressed state changed and no animation is running; otherwise the
        // listener's re-check after the end handles it.
        if (this.pressed != pressed && animatorSet == null) {
            // The pivot moves to the centre, so the view shrinks and grows around its middle; it
            // is set only when it differs.
            float px = view.getMeasuredWidth() / 2f;
            if (view.getPivotX() != px) {
                view.setPivotX(px);
            }

            float py = view.getMeasuredHeight() / 2f;
            if (view.getPivotY() != py) {
                view.setPivotY(py);
            }

            this.pressed = pressed;

            // Starting from the current scaleX stops a jump; X and Y are assumed to be scaled
            // together.
            float start = view.getScaleX();
            float end = pressed ? pressedScale : 1f;

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200L);
            // Pressing slows to a stop; releasing overshoots past 1 (tension 3) and settles back.
            animatorSet.setInterpolator(pressed ? new DecelerateInterpolator() : new
                    OvershootInterpolator(3f));
            animatorSet.play(ObjectAnimator.ofFloat(view, View.SCALE_X, start, end)).with
                    (ObjectAnimator.ofFloat(view, View.SCALE_Y, start, end));
            animatorSet.setDuration(200L);

            this.animatorSet = animatorSet;
            animatorSet.addListener(new PressScaleListener(this));

            AnimatorSet activeAnimatorSet = this.animatorSet;
            if (activeAnimatorSet !=
                    null) {
                activeAnimatorSet.start();
            }

        }
    }
}
