/*
 * Makes a given tint view visible once an animation finishes; start and repeat events are ignored.
 */
package app.controller;

import android.view.View;
import android.view.animation.Animation;

public final class FadeInAnimationListener implements Animation.AnimationListener {
    public final View tint;

    public FadeInAnimationListener(View view) {
        this.tint = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        View view = this.tint;
        // Zero is View.VISIBLE, so the view stays in its earlier state until the whole animation
        // has ended.
        view.setVisibility(0);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
